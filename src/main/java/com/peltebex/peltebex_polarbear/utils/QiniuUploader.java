/*
 * Uploads images to Qiniu cloud storage and reports the outcome to the caller. Each public entry
 * point first fetches an upload token from the app's token URL through HaloHttpClient. It then
 * hands local files, a Bitmap or a captured View to the shared UploadManager. The list and bitmap
 * paths report through one internal Handler, which turns message codes 1 to 4 into UploadListener
 * calls. The view path instead posts MSG_UPLOAD_SUCCESS or MSG_UPLOAD_FAILED to a Handler that the
 * caller passes in. The singleton holds one listener and one success counter, so each new call
 * replaces the listener that any still-pending messages will reach.
 */
package com.peltebex.peltebex_polarbear.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.util.BitmapUtils;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;
import com.peltebex.haloutil.network.NetworkUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {
    /**
     * Reset at the start of every multi-image upload. It counts files whose upload completed
     * successfully.
     */
    private int uploadedCount = 0;
    /**
     * Set by uploadImages and uploadBitmap on every call. The Handler reads it only when a message
     * is handled, so messages still queued from an earlier call reach the newest listener.
     */
    private UploadListener listener;

    /**
     * These two codes go only to the caller-supplied Handler of the view-upload path. They are
     * separate from the codes 1 to 4 that the internal Handler uses.
     */
    public static final int MSG_UPLOAD_FAILED = 0x2001;
    public static final int MSG_UPLOAD_SUCCESS = 0x2002;
    /**
     * Bundle key under which the final URL list travels in a code 3 message.
     */
    private static final String PIC_DATA_KEY = "pic_data";
    public static final String IMG_URLS_LIST_KEY = "img_urls_list";
    /**
     * Bundle key for the uploaded relative path in MSG_UPLOAD_SUCCESS messages.
     */
    public static final String IMG_URL_KEY = "img_url";
    /**
     * Static, but built in the private constructor, so it exists once the singleton has been
     * created.
     */
    private static UploadManager uploadManager;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Listener callbacks therefore run on that thread, one at a time, in the order the messages
     * were sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 means started, 2 means one file finished, 3 means the whole list is ready,
            // and 4 means failure.
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onStart();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        // For code 2, obj is an Integer count of finished files, not a path, so
                        // the listener receives text such as "2" after the second success.
                        listener.onSingleSuccess(String.valueOf(msg.obj));
                    }
                    break;
                case 3:
                    if (listener != null) {
                        // Code 3 carries the final URL list under PIC_DATA_KEY, in the order of
                        // the input list.
                        List<String> picList = (List<String>) msg.getData().getSerializable(PIC_DATA_KEY);
                        listener.onListSuccess(picList);
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onFailure();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface UploadListener {
        void onStart();

        void onSingleSuccess(String imgPath);

        void onListSuccess(List<String> imgUrlList);

        void onFailure();
    }

    public interface UploadCallback {
        void onStart();

        void onMessage(String imgPath);
    }

    /**
     * The JVM initializes INSTANCE once, the first time getInstance touches this holder class.
     */
    private static class SingletonHolder {
        private static QiniuUploader INSTANCE = new QiniuUploader();
    }

    private QiniuUploader() {
        // The Qiniu SDK is given 10 for the connect timeout and 60 for the response timeout.
        Configuration.Builder builder = new Configuration.Builder().connectTimeout(10).responseTimeout(60);
        // The upload host is the app's setting when it is set (plain http); otherwise the SDK finds the bucket's zone.
        if (!TextUtils.isEmpty(AppConfig.getQiniuUpHost())) {
            builder.zone(new FixedZone(new String[]{AppConfig.getQiniuUpHost()})).useHttps(false);
        }
        Configuration config = builder.build();
        uploadedCount = 0;
        uploadManager = new UploadManager(config);
    }

    public static final QiniuUploader getInstance() {
        return QiniuUploader.SingletonHolder.INSTANCE;
    }

    /**
     * Sends code 1, asks the server for a token, and passes the list on to uploadImagesWithToken.
     * With no network, or a list whose size CollectionUtil reports as 0, it sends only code 4. The
     * listener is stored before these checks, so even an early failure reaches it.
     */
    public void uploadImages(final Context context, final String module, final List<ImageItem> imgItemList, UploadListener listener) {
        this.listener = listener;

        if (!NetworkUtils2.isNetworkConnected(context)) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
            return;
        }


        if (CollectionUtil.size(imgItemList) == 0) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
            return;
        }

        Message mess = handler.obtainMessage();
        mess.what = 1;
        handler.sendMessage(mess);

        // The token request carries no parameters. Its response is parsed into UpTokenBean, whose
        // data field holds the token.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(context).sendRequest(
                2001, 4001
                , 3001
                , 5004, "getUpToken", params,
                AppConfig.qiniuTokenUrl
                , UpTokenBean.class,
                new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String message, int requestCode, String requestUrl, BaseHaloBean obj) {
                        // Only iRet "1" counts as success. Any other value, a failed request or a
                        // login demand ends in code 4, and no upload starts.
                        if ("1".equals(obj.iRet)) {
                            UpTokenBean bean = (UpTokenBean) obj;
                            uploadImagesWithToken(module, imgItemList, bean.data);
                        } else {
                            Logger.e("qiniu", "获取upToken失败 iRet is not 1");
                            Message message1 = handler.obtainMessage();
                            message1.what = 4;
                            handler.sendMessage(message1);
                        }
                    }

                    @Override
                    public void onRequestFailed(String message, int requestCode, String requestUrl, BaseHaloBean obj) {
                        Logger.e("qiniu", "获取upToken失败 onRequestFailed");

                        Message message1 = handler.obtainMessage();
                        message1.what = 4;
                        handler.sendMessage(message1);
                    }

                    @Override
                    public void onRequestForLogin(String message, int requestCode, String requestUrl) {
                        Logger.e("qiniu", "获取upToken失败 onRequestForLogin");

                        Message message1 = handler.obtainMessage();
                        message1.what = 4;
                        handler.sendMessage(message1);
                    }

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }
                });
    }


    /**
     * Splits the input into items already on the server (isFromNet) and local files. Every item
     * keeps a slot in resultMap, so the final list stays in input order.
     */
    private void uploadImagesWithToken(String module, final List<ImageItem> imgItemList, final String mUpToken) {

        uploadedCount = 0;

        List<ImageItem> localItemList = new ArrayList<>();

        try {
            // Keys are local paths. Values start as up_path and are replaced by the server path as
            // each upload succeeds. Duplicate paths share one entry, but each duplicate still
            // counts in localItemList.
            final Map<String, String> resultMap = new LinkedHashMap<>();

            for (int i = 0; i < imgItemList.size(); i++) {
                resultMap.put(imgItemList.get(i).path, imgItemList.get(i).up_path);
                if (!imgItemList.get(i).isFromNet) {
                    localItemList.add(imgItemList.get(i));
                }
            }

            // When every item is already remote, nothing is uploaded and code 3 is sent at once
            // with the up_path values.
            if (CollectionUtil.size(localItemList) == 0) {
                List<String> picList = new ArrayList<>();
                for (String key : resultMap.keySet()) {
                    picList.add(resultMap.get(key));
                }
                Message message = handler.obtainMessage();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putSerializable(PIC_DATA_KEY, (Serializable) picList);
                message.setData(bundle);
                handler.sendMessage(message);
                return;
            }

            // Each local file starts its own upload with the local-file count as the target. Each
            // completion handler then compares the shared counter against that target.
            for (int j = 0; j < localItemList.size(); j++) {
                uploadSingleImage(module, localItemList.size(), localItemList.get(j).path, resultMap, mUpToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one local file. The completion handler writes the file's server path into resultMap
     * and, once the success count reaches totalCount, sends code 3 with the whole map's values.
     */
    private void uploadSingleImage(String module, final int totalCount, final String filePath,
                                   final Map<String, String> resultMap, final String mUpToken) {

        Logger.e("currentThread", "currentThread:start\t" + java.lang.Thread.currentThread().getName());

        //上传进度
        final UpProgressHandler imgProgress = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                //返回的是百分比，如50%，返回0.5
                String progressText = "upProgress:第" + resultMap.get(filePath) + "张上传进度：" + percent * 100 + "%";
            }
        };
        //上传成功上传失败的返回结果

        final UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("qiniu", "statusCode:\t" + describeErrorCode(info.statusCode));

                    Logger.e("currentThread", "currentThread:complete:\t" + java.lang.Thread.currentThread().getName());

                    // Example: with three items, one of them remote, totalCount is 2. The first
                    // success makes the count 1 and sends code 2. The second makes it 2, equal to
                    // totalCount, so code 3 carries three URLs in input order, with the remote one
                    // still holding its up_path.
                    if (info != null && info.isOK() && response != null) {
                        // A missing "path", "base_url" or "id" key throws JSONException and ends
                        // in code 4. Only path is stored.
                        String imagePath = response.getString("path");
                        String baseUrl = response.getString("base_url");
                        String imageId = response.getString("id");

                        resultMap.put(filePath, imagePath);

                        // The counter increases only when a file's upload completes. The check
                        // below compares against this value.
                        uploadedCount += 1;
                        Message countMessage = handler.obtainMessage();
                        countMessage.what = 2;
                        countMessage.obj = uploadedCount;
                        handler.sendMessage(countMessage);

                        Logger.e("qiniu", "response:\t" + response);
                        if (totalCount == uploadedCount) {

                            List<String> picList = new ArrayList<>();
                            for (String key2 : resultMap.keySet()) {
                                picList.add(resultMap.get(key2));
                            }

                            Message message = handler.obtainMessage();
                            message.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(PIC_DATA_KEY, (Serializable) picList);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    } else {
                        // A failed file sends code 4 and does not raise the count, so this batch
                        // never reaches code 3. Each failing file sends its own code 4.
                        Logger.e("qiniu", "七牛返回错误");
                        Message message = handler.obtainMessage();
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        };
        // Always returns false, so the SDK never cancels an upload.
        UpCancellationSignal cancellationSignaler = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                //如果要取消就返回true
                return false;
            }
        };

        Map<String, String> params = new HashMap<>();
        // The "x:" prefix marks a custom variable in Qiniu's upload API, so module is sent along
        // with the file.
        params.put("x:module", module);
        // Arguments in order: the custom params, no MIME type, no CRC check, then the progress and
        // cancellation handlers.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, imgProgress, cancellationSignaler);
        // With an empty token nothing is uploaded and no completion message follows, so the
        // listener gets only the earlier code 1.
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            // Passing a null key means the client names no storage key for the file.
            uploadManager.put(filePath, null, mUpToken, upCompletionHandler, uploadOptions);
        }
    }


    /**
     * Follows the same token flow as uploadImages but for one Bitmap, with no empty-input check.
     * The upload itself is done by uploadBitmapWithToken.
     */
    public void uploadBitmap(final Context context, final String module, final Bitmap bitmap, UploadListener listener) {
        this.listener = listener;

        if (!NetworkUtils2.isNetworkConnected(context)) {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
            return;
        }
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);


        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(context).sendRequest(
                2001, 4001
                , 3001
                , 5004, "getUpToken", params,
                AppConfig.qiniuTokenUrl
                , UpTokenBean.class,
                new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String message, int requestCode, String requestUrl, BaseHaloBean obj) {
                        if ("1".equals(obj.iRet)) {
                            UpTokenBean bean = (UpTokenBean) obj;
                            uploadBitmapWithToken(module, bitmap, bean.data);
                        } else {
                            Logger.e("qiniu", "获取upToken失败 iRet is not 1");
                            Message message1 = handler.obtainMessage();
                            message1.what = 4;
                            handler.sendMessage(message1);
                        }
                    }

                    @Override
                    public void onRequestFailed(String message, int requestCode, String requestUrl, BaseHaloBean obj) {
                        Logger.e("qiniu", "获取upToken失败 onRequestFailed");

                        Message message1 = handler.obtainMessage();
                        message1.what = 4;
                        handler.sendMessage(message1);
                    }

                    @Override
                    public void onRequestForLogin(String message, int requestCode, String requestUrl) {
                        Logger.e("qiniu", "获取upToken失败 onRequestForLogin");

                        Message message1 = handler.obtainMessage();
                        message1.what = 4;
                        handler.sendMessage(message1);
                    }

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }
                });
    }

    /**
     * Sends message 2 once when the upload succeeds, carrying a count of 1.
     */
    private void uploadBitmapWithToken(String module, final Bitmap bitmap, final String mUpToken) {

        Logger.e("currentThread", "currentThread:start\t" + java.lang.Thread.currentThread().getName());

        //上传进度
        final UpProgressHandler imgProgress = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                //返回的是百分比，如50%，返回0.5
            }
        };
        //上传成功上传失败的返回结果

        final UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("qiniu", "statusCode:\t" + describeErrorCode(info.statusCode));

                    Logger.e("currentThread", "currentThread:complete:\t" + java.lang.Thread.currentThread().getName());

                    if (info != null && info.isOK() && response != null) {
                        String imagePath = response.getString("path");
                        String baseUrl = response.getString("base_url");

                        Logger.e("qiniu", "imagePath:\t\t" + baseUrl + imagePath);

                        String imageId = response.getString("id");

                        Message countMessage = handler.obtainMessage();
                        countMessage.what = 2;
                        countMessage.obj = 1;
                        handler.sendMessage(countMessage);

                        // Code 3 goes through the same Handler after code 2. The listener
                        // therefore sees onSingleSuccess("1") before onListSuccess with a single
                        // path.
                        List<String> picList = new ArrayList<>();
                        picList.add(imagePath);

                        Message message = handler.obtainMessage();
                        message.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(PIC_DATA_KEY, (Serializable) picList);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        Message message = handler.obtainMessage();
                        message.what = 4;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        };
        UpCancellationSignal cancellationSignaler = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                //如果要取消就返回true
                return false;
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, imgProgress, cancellationSignaler);

        // The bitmap is encoded as PNG in memory, and that byte array is uploaded instead of a
        // file.
        byte[] imgBytes = BitmapUtils.toBytes(bitmap, Bitmap.CompressFormat.PNG);

        // only the token length is logged, never the token itself
        Log.e("qiniu", "mUpToken length:" + (mUpToken == null ? 0 : mUpToken.length()));

        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(imgBytes, null, mUpToken, upCompletionHandler, uploadOptions);
        }
    }

    /**
     * Clears the given list when it is non-null and sends MSG_UPLOAD_FAILED as an empty message.
     * Every caller in this class passes null for the list.
     */
    private static void clearAndNotifyFailure(final ArrayList<String> uploadedImageIds, Handler handler) {
        if (uploadedImageIds != null) {
            uploadedImageIds.clear();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
        }
    }

    // 请求view七牛上传图片
    public void requestViewUpload(Activity context, final String module, final String ftype, final String lastDingtalkUserId,
                                  final View view, final Handler handler) {
        // With no network a toast is shown and the caller's Handler receives nothing. A null view
        // also returns silently. Otherwise a token is fetched, and every failure reaches the
        // Handler as MSG_UPLOAD_FAILED.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }
        if (view == null) return;
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(context).sendRequest(
                2001, 4001
                , 3001
                , 5004, "getUpToken", params,
                AppConfig.qiniuTokenUrl
                , UpTokenBean.class,
                new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String message, int requestCode, String requestUrl, BaseHaloBean obj) {
                        if ("1".equals(obj.iRet)) {
                            UpTokenBean bean = (UpTokenBean) obj;
                            // ftype is passed in the isBehalfTa position, so it is sent as the
                            // x:ftype variable.
                            uploadViewImage(module, ftype, lastDingtalkUserId, view, bean.data, handler);
                        } else {
                            Logger.e("qiniu", "获取upToken失败 iRet is not 1");
                            clearAndNotifyFailure(null, handler);
                        }
                    }

                    @Override
                    public void onRequestFailed(String message, int requestCode, String requestUrl, BaseHaloBean obj) {
                        Logger.e("qiniu", "获取upToken失败 onRequestFailed");
                        clearAndNotifyFailure(null, handler);
                    }

                    @Override
                    public void onRequestForLogin(String message, int requestCode, String requestUrl) {
                        Logger.e("qiniu", "获取upToken失败 onRequestForLogin");
                        clearAndNotifyFailure(null, handler);
                    }

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }
                });


    }

    // 上传view七牛图片
    public void uploadViewImage(String module, String isBehalfTa, String lastDingtalkUserId,
                                final View view, final String mUpToken, final Handler handler) {

        // The view is captured and PNG-encoded as soon as this method runs. Changes made to the
        // view during the upload are not included.
        final byte[] imgBytes = BitmapUtils.toBytes(BitmapUtils.capture(view), Bitmap.CompressFormat.PNG);

        //上传进度
        final UpProgressHandler imgProgress = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                //返回的是百分比，如50%，返回0.5
                Logger.e("qiniu", "imagePercent:\t" + percent * 100 + "%");
            }
        };
        //上传成功上传失败的返回结果

        final UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                try {
                    Logger.e("qiniu", "statusCode:\t" + describeErrorCode(info.statusCode));

                    Logger.e("qiniu--response", "response:" + response);
                    Logger.e("qiniu--info", "info:" + info);

                    if (info != null && info.isOK() && response != null) {
                        String imagePath = response.getString("path");
                        String baseUrl = response.getString("base_url");

                        Logger.e("qiniu", "imagePath:\t\t" + baseUrl + imagePath);

                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        // Only the relative path reaches the caller under IMG_URL_KEY; base_url is
                        // only logged.
                        bundle.putString(IMG_URL_KEY, imagePath);
                        message.setData(bundle);
                        message.what = MSG_UPLOAD_SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        clearAndNotifyFailure(null, handler);
                    }
                } catch (JSONException e) {
                    clearAndNotifyFailure(null, handler);
                    e.printStackTrace();
                } catch (Exception e) {
                    clearAndNotifyFailure(null, handler);
                }
            }
        };
        UpCancellationSignal cancellationSignaler = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                //如果要取消就返回true
                return false;
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        // Both extra values travel as custom variables alongside module.
        params.put("x:last_dingtalk_user_id", lastDingtalkUserId);
        params.put("x:ftype", isBehalfTa);


        UploadOptions uploadOptions = new UploadOptions(params, null, false, imgProgress, cancellationSignaler);

        // With an empty token the caller's Handler receives nothing.
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(imgBytes, null, mUpToken, upCompletionHandler, uploadOptions);
        }
    }

    /**
     * Turns an SDK status code into a readable name for logging. For example, -1001 gives
     * "TimedOut", while an unlisted code such as 200 is printed as its number.
     */
    private static String describeErrorCode(int statusCode) {
        String result;
        switch (statusCode) {
            case -1:
                result = "NetworkError";
                break;
            case 0:
                result = "UnknownError";
                break;
            case -1001:
                result = "TimedOut";
                break;
            case -1003:
                result = "UnknownHost";
                break;
            case -1004:
                result = "CannotConnectToHost";
                break;
            case -1005:
                result = "NetworkConnectionLost";
                break;
            default:
                result = String.valueOf(statusCode);
        }
        return result;
    }

}
