/*
 * Uploads a list of picked images to Aliyun OSS and reports through UploadCallback. uploadImages
 * checks the network and the list, then requests temporary STS credentials from
 * AppConfig.aliTokenUrl. On success it starts a new thread, where uploadImagesWithToken builds an
 * OSS client, records every image in an ordered map and starts one asynchronous put per local
 * image through uploadFile. Each successful put replaces its image's entry with the server
 * callback map and bumps a per-batch counter. When the counter reaches the number of local images,
 * the ordered list goes to onUploadSuccess.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.bean.AliUpTokenBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.aliyunoss.bean.AliUpTokenData;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.hpplay.common.utils.GsonUtil;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.peltebex.haloutil.network.NetworkUtils2;
import library.listutil.CollectionUtil;
import library.encode.StringEncoder;
import library.http.HaloHttpClient;

/** 阿里云OSS图片上传管理器 
 * 封装OSS图片上传功能，支持多图批量上传与回调处理
 */  
public class AliyunOssUploader {  
    public static String TAG = "AliOss";  

    // 定义回调接口  
    public interface UploadCallback {
        /**
         * Fires only after the network and empty-list checks pass.
         */
        void onUploadStart();
        /**
         * Receives the number of completed uploads as text, not a percentage.
         */
        void onUploadProgress(String count);
        /**
         * Each map describes one input image, in input order. Remote images keep their path, width
         * and height; uploaded ones carry whatever keys the server callback body returned.
         */
        void onUploadSuccess(List<Map<String, String>> object);
        void onUploadFailure();
    }  

    /** 
     * 上传图片到阿里云OSS 
     * @param context 上下文 
     * @param filePath 待上传的图片列表 
     * @param callback 回调接口 
     */  
    public static void uploadImages(Context context, final List<ImageItem> filePath, final UploadCallback callback) {

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onUploadFailure();
            }
            return;
        }
        // An empty list fails at once, with no onUploadStart and no token request.
        if (CollectionUtil.size(filePath) == 0) {
            if (callback != null) {
                callback.onUploadFailure();
            }
            return;
        }

        if (callback != null) {
            callback.onUploadStart();
        }
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(context).sendRequest(
                2001,
                4001,
                3001,
                5004,
                "getAliUpToken", params,
                AppConfig.aliTokenUrl,
                AliUpTokenBean.class,
                new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String tag, int showType, String alertTxt, BaseHaloBean data) {

                        // Only an iRet of "1" counts as a valid token response; the cast to
                        // AliUpTokenBean relies on the class passed to sendRequest.
                        if ("1".equals(data.iRet)) {
                            // Moves the OSS client setup and the put calls off the thread that
                            // delivered this response.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadImagesWithToken(filePath, ((AliUpTokenBean)data).data, callback);
                                }
                            }).start();
                        } else {
                            Logger.e(TAG, "获取upToken失败 iRet is not 1");
                            if (callback != null) {
                                callback.onUploadFailure();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(String tag, int showType, String alertTxt, BaseHaloBean data) {
                        Logger.e(TAG, "获取upToken失败 onRequestFailed");
                        if (callback != null) {
                            callback.onUploadFailure();
                        }
                    }

                    @Override
                    public void onRequestForLogin(String tag, int showType, String alertTxt) {
                        // A login-required response is also reported only as an upload failure.
                        Logger.e(TAG, "获取upToken失败 onRequestForLogin");
                        if (callback != null) {
                            callback.onUploadFailure();
                        }
                    }

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }
                });

    }

    /** 
     * 使用upToken进行图片上传 
     * @param filePath 待上传的图片列表 
     * @param data upToken数据 
     * @param callback 回调接口 
     */  
    private static void uploadImagesWithToken(List<ImageItem> filePath, AliUpTokenData data, final UploadCallback callback) {
        // The STS access key, secret and security token from the response authorise this OSS
        // client; a new client is made for every batch.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(data.Credentials.AccessKeyId, data.Credentials.AccessKeySecret, data.Credentials.SecurityToken);
        // 创建OSSClient实例。
        OSS oss = new OSSClient(PelteBexApplication.getInstance(), AppConfig.getOssEndpoint(), credentialProvider);
        //本批次的上传计数（原子整型类，无锁线程安全性），每批各一个，并发的批次互不干扰
        final AtomicInteger uploadCount = new AtomicInteger(0);
        //需要上传的本地图片
        final List<ImageItem> cache_list = new ArrayList<>();
        try {
            // Keyed by local path in insertion order, so the final list follows the input order;
            // images sharing a path collapse into one entry.
            final Map<String, Map<String, String>> result_map = new LinkedHashMap<>();
            for (int i = 0; i < filePath.size(); i++) {
                final Map<String, String> item = new HashMap<>();
                item.put("path", filePath.get(i).up_path);
                item.put("width", "" + filePath.get(i).width);
                item.put("height", "" + filePath.get(i).height);
                result_map.put(filePath.get(i).path, item);
                // Images marked isFromNet are kept as they are, and only local ones are uploaded.
                // Example: three images, one from the network, give three map entries and a count
                // of two.
                if (!filePath.get(i).isFromNet) {
                    cache_list.add(filePath.get(i));
                }
            }
            int count = CollectionUtil.size(cache_list);
            // When every image is remote, success is reported at once with copies of the prepared
            // maps, and no OSS request is made.
            if (count == 0) {
                //没有需要上传的内容
                final List<Map<String, String>> result_list = new ArrayList<>();
                for (String key : result_map.keySet()) {
                    Map<String, String> item = new HashMap<>();
                    item.put("path", result_map.get(key).get("path"));
                    item.put("width", result_map.get(key).get("width"));
                    item.put("height", result_map.get(key).get("height"));
                    result_list.add(item);
                }
                if (callback != null) {
                    callback.onUploadSuccess(result_list);
                }
                return;
            }
            for (int i = 0; i < cache_list.size(); i++) {
                // Every put gets the full local count, which handleSuccess compares against the
                // shared counter to detect the last upload.
                final int x = cache_list.size();
                uploadFile(oss, x, uploadCount, cache_list.get(i).path, result_map, data, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "uploadImages");
            if (callback != null) {
                callback.onUploadFailure();
            }
        }
    }

    private static void uploadFile(OSS oss, final int count, final AtomicInteger uploadCount, final String path, final Map<String, Map<String, String>> image_token,
                                   AliUpTokenData data, final UploadCallback callback) {
        // The object key is StringEncoder.encode of the path joined with the current milliseconds,
        // plus .png, so repeated uploads of one file get different keys.
        PutObjectRequest put = new PutObjectRequest(data.bucket, StringEncoder.encode(path + System.currentTimeMillis()) + ".png", path);
        // The callback parameter from the token response makes OSS call the server after the put;
        // the server's reply comes back through getServerCallbackReturnBody.
        put.setCallbackParam(data.callback_param);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object o, long currentSize, long totalSize) {
                // Progress is only logged, not forwarded to UploadCallback.
                logProgress((PutObjectRequest) o, currentSize, totalSize);
            }

            public void logProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.debug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback() {
            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure((PutObjectRequest) request, clientException, serviceException);
            }

            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.debug("PutObject", "UploadSuccess");
                Logger.debug("ETag", result.getETag());
                Logger.debug("RequestId", result.getRequestId());
                Logger.debug(TAG, "PutObjectResult:" + GsonUtil.toJson(result));
                // A put counts as done only when the server callback body is non-empty. An empty
                // body is reported as a failure, and the counter is not increased.
                if (!TextUtils.isEmpty(result.getServerCallbackReturnBody())) {
                    // The parsed body replaces the path, width and height entry prepared for this
                    // image.
                    Map map = GsonUtil.fromJson(result.getServerCallbackReturnBody(), Map.class);
                    //汇聚本次请求数据
                    image_token.put(path, map);
                    //上传个数递增
                    int done = uploadCount.incrementAndGet();
                    Log.e("mUploadTaskCount4", callback + "|" + count + "|" + done);
                    //回调外发
                    if (callback != null) {
                        // Sends the counter's current value, which other puts finishing at the
                        // same time may already have raised past done.
                        callback.onUploadProgress("" + uploadCount);
                    }

                    //如果已经完成上传那么回调外接
                    if (count == done) {
                        final List<Map<String, String>> result_list = new ArrayList<>();
                        for (String key : image_token.keySet()) {
                            result_list.add(image_token.get(key));
                        }
                        if (callback != null) {
                            callback.onUploadSuccess(result_list);
                        }
                    }
                } else {
                    Logger.e(TAG, "getServerCallbackReturnBody");
                    if (callback != null) {
                        callback.onUploadFailure();
                    }
                }
            }

            // One failed put reports onUploadFailure. The counter then cannot reach count, so
            // onUploadSuccess is not called for this batch.
            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e(TAG, "ErrorCode:" + serviceException.getErrorCode());
                    Logger.e(TAG, "RequestId:" + serviceException.getRequestId());
                    Logger.e(TAG, "HostId:" + serviceException.getHostId());
                    Logger.e(TAG, "RawMessage:" + serviceException.getRawMessage());
                }
                Logger.e(TAG, "PutObjectRequest onFailure");
                if (callback != null) {
                    callback.onUploadFailure();
                }
            }

        });
    }
}
