/*
 * Uploads local files to Qiniu cloud storage and hands back the resulting URLs. The singleton's
 * constructor builds the shared UploadManager with connect and response timeouts and an optional
 * fixed upload host. uploadImages fetches an upload token from the app's server through
 * requestUpToken. uploadList then gives each file an index in an ordered map and starts one upload
 * per file through uploadOne. Each success replaces the map value with base_url plus path, and
 * when the batch's success count reaches the list size, the listener gets the values in list
 * order. The static uploadFile and uploadAvatar upload a single file with their own default
 * UploadManager and report through UploadCallback.
 */
package com.peltebex.invitation_card.imagemaker.upload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.network.NetworkUtils2;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.login.bean.UpTokenBean;
import library.listutil.CollectionUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {
    public static final String IMG_URLS_KEY = "img_urls_list";
    /**
     * Counts progress reports of exactly 1. It is reset by uploadList and shared by all batches of
     * this instance.
     */
    private int uploadedCount = 0;
    /**
     * Successful uploads per batch, keyed by each batch's url map. Identity keys matter here:
     * uploadOne changes the map's values, which changes its hashCode and would break lookups in a
     * HashMap, while IdentityHashMap finds the map by reference.
     */
    private final Map<Map<String, String>, Integer> batchDoneCounts = new IdentityHashMap<>();
    /**
     * Static, but assigned only in the private constructor, so it exists once getInstance has been
     * called. The static single-file methods build their own managers instead.
     */
    private static UploadManager uploadManager;
    public static final int MSG_LIST_CLEARED = 0x2001;
    public static final int MSG_LIST_RESET = 0x2002;

    private QiniuUploader() {
        //配置七牛上传参数
        Configuration.Builder configBuilder = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60);
        // The app's upload host setting, when set, replaces the SDK's own zone.
        String upHost = com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig.getQiniuUpHost();
        if (!TextUtils.isEmpty(upHost)) {
            // HTTPS is switched off only in this fixed-host case.
            configBuilder.zone(new FixedZone(new String[]{upHost})).useHttps(false);
        }
        Configuration builder = configBuilder.build();

        //初始化
        uploadedCount = 0;
        uploadManager = new UploadManager(builder);
    }

    /**
     * Holder idiom: the JVM loads SingletonHolder and builds the instance on the first getInstance
     * call, and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static QiniuUploader INSTANCE = new QiniuUploader();
    }

    public static final QiniuUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * When offline, it shows a toast and returns without calling the callback. Otherwise it
     * prepares x:module options and a default manager for a single put.
     */
    public static void uploadAvatar(final Context context, String module, String filePath, final UploadCallback callback) {

        if (!NetworkUtils2.isConnected(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("x:module", module);

            UploadOptions options = new UploadOptions(params, null, false, null, null);

            UploadManager uploadManager = new UploadManager();

            /**
             * uploadManager上传保存回调代码
             */
            String token = "";
            if (!TextUtils.isEmpty(token)) {
                uploadManager.put(filePath, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        try {
                            if (response != null) {
                                String bast_url = response.getString("base_url");
                                String id = response.getString("path");
                                String imgUrl = bast_url + id + "-300x300";
                                if (callback != null) {
                                    callback.onSuccess(id);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                ToastUtil.show(context, "头像上传失败,请重试");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, options);
            }
        }
    }

    /**
     * Single-file upload with a token supplied by the caller. When offline it only shows a toast,
     * and an empty token makes it do nothing, so in both cases the callback is never called.
     */
    public static void uploadFile(final Context context, String module, String filePath, final String token, final UploadCallback callback) {

        if (!NetworkUtils2.isConnected(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("x:module", module);

            // Sends only the custom x:module parameter, with no MIME type, no CRC check and no
            // progress or cancellation handler.
            UploadOptions options = new UploadOptions(params, null, false, null, null);

            UploadManager uploadManager = new UploadManager();
            if (!TextUtils.isEmpty(token)) {
                uploadManager.put(filePath, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {

                        try {
                            // On success the callback receives the response's path field, not a
                            // full URL. A null response reports onFailure and shows a toast. A
                            // missing field throws JSONException, which also reports onFailure.
                            if (response != null) {
                                String bast_url = response.getString("base_url");
                                String id = response.getString("path");
                                String imgUrl = bast_url + id + "-300x300";
                                if (callback != null) {
                                    callback.onSuccess(id);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                ToastUtil.show(context, "头像上传失败,请重试");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }


                    }
                }, options);
            }
        }
    }

    /**
     * Entry point for batch uploads. It passes an empty module, which uploadOne puts into x:module
     * only when params is null.
     */
    public void uploadImages(final Context context, Map<String, String> params, ArrayList<String> mImgList, final UploadListener listener) {
        requestUpToken(context, "", mImgList, params, listener);
    }

    /**
     * 请求上传token
     *
     * @param context
     * @param mImgList
     */
    private void requestUpToken(final Context context, final String module, final ArrayList<String> mImgList, final Map<String, String> params, final UploadListener listener) {
        // Failures before the token request call onError without onStart. onStart comes only once
        // both checks pass, just before the request is sent.
        if (!NetworkUtils2.isConnected(context)) {
            if (listener != null) {
                listener.onError();
            }
            return;
        } else if (CollectionUtil.getSize(mImgList) == 0) {
            if (listener != null) {
                listener.onError();
            }
            return;
        } else {
            //请求token
            if (listener != null) {
                listener.onStart();
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
            // Requests the token from UPLOAD_TOKEN_URL. Only iRet "1" goes on to uploadList with
            // the token taken from UpTokenBean. A failed request, any other iRet or a login demand
            // each end in onError.
            InvitationRequestSender.sendInvitationRequest(context,
                    new RequestConfig()
                            .setAppendMode(5004)
                            .setCacheMode(3001)
                            .setMethod(2001)
                            .setName("getUpToken")
                            .setAuthMode(4001)
                            .setParams(entity)
                            .setPath(AppConfig.UPLOAD_TOKEN_URL)
                            .setResponseClass(UpTokenBean.class)
                            .setCallback(
                                    new RequestCallback() {
                                        @Override
                                        public void onRequestSuccess(String url, int requestCode, String additional, BaseHaloBean baseBean) {
                                            if ("1".equals(baseBean.iRet)) {
                                                // The cast matches the response class set on this
                                                // request.
                                                uploadList(context, module, params, mImgList, ((UpTokenBean) baseBean).data.token, listener);
                                            } else {
                                                Logger.e("qiniu", "获取upToken失败 iRet is not 1");
                                                if (listener != null) {
                                                    listener.onError();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onRequestFailed(String url,
                                                                    int requestCode,
                                                                    String additional,
                                                                    BaseHaloBean baseBean) {
                                            Logger.e("qiniu", "获取upToken失败 onRequestFailed");
                                            if (listener != null) {
                                                listener.onError();
                                            }
                                        }

                                        @Override
                                        public void onRequestForLogin(final String url,
                                                                      final int requestCode,
                                                                      final String additional) {
                                            Logger.e("qiniu", "获取upToken失败 onRequestForLogin");
                                            if (listener != null) {
                                                listener.onError();
                                            }
                                        }

                                        @Override
                                        public Object getHttpTag() {
                                            return "background";
                                        }
                                    }));
        }

    }

    /**
     * Public, so it repeats the network and empty-list checks. Unlike requestUpToken, being
     * offline here also shows a toast. Any exception while the uploads are being started ends in
     * onError.
     */
    public void uploadList(final Context context, String module, final Map<String, String> params, final ArrayList<String> mImgList, String token, final UploadListener listener) {
        // Reset for each batch, so onProgress then reports 1, 2 and so on as files reach full
        // progress.
        uploadedCount = 0;
        try {
            final Map<String, String> urlMap = new LinkedHashMap<>(); //URL 本地路径map
            if (!NetworkUtils2.isConnected(context)) {
                ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
                if (listener != null) {
                    listener.onError();
                }
                return;
            } else if (CollectionUtil.getSize(mImgList) == 0) {
                if (listener != null) {
                    listener.onError();
                }
                return;
            }

            // Maps each local path to its index as a string, in list order: [a.png, b.png] gives
            // {a.png=0, b.png=1}. A duplicate path keeps one key, so the final list has one entry
            // per distinct path, while every list entry is still uploaded and counted.
            for (int i = 0; i < mImgList.size(); i++) {
                String url = mImgList.get(i);
                urlMap.put(url, i + "");
            }

            // Registered with 0 before any upload starts, so the first completion finds the entry.
            // It is removed when the batch completes.
            batchDoneCounts.put(urlMap, 0);
            for (int i = 0; i < mImgList.size(); i++) {
                String url = mImgList.get(i);
                // size is the list size, which the completion handler compares with the batch's
                // success count.
                uploadOne(module, params, mImgList.size(), url, urlMap, token, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Handles one file upload. Progress at exactly 1 raises uploadedCount and reports it.
     * Completion stores the url and calls onComplete once the batch's stored url count equals size.
     */
    private void uploadOne(String module, Map<String, String> params, final int size, final String url, final Map<String, String> urlMap, String token, final UploadListener listener) {
        Logger.e("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
        //上传进度
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                String number = urlMap.get(url);
                String mDownloadProgress = "upProgress:第" + number + "张上传进度：" + percent * 100 + "%";
                // Exact comparison: only a report of exactly 1.0 counts. Each such report adds
                // one, so a file reported at 1.0 twice is counted twice.
                if (percent == 1) {
                    uploadedCount++;
                    if (listener != null) {
                        listener.onProgress("" + uploadedCount);
                    }
                }
            }
        };
        //完成回调
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("qiniu", "statusCode:\t" + statusCodeText(info.statusCode)
                    );

                    if (response != null) {
                        Logger.e("qiniu", "response:\t" + response.toString());
                    }
                    Logger.e("currentThread", "currentThread:complete:\t" + Thread.currentThread().getName());
                    // Success needs a non-null info, isOK and a response. Anything else calls
                    // onError for this file, so one batch can report onError several times and
                    // then never reach onComplete.
                    if (info != null && info.isOK() && response != null) {
                        Logger.e("qiniu", "statusCode:\t" + statusCodeText(info.statusCode)
                                + "\nresponse:" + response.toString()
                        );
                        // The value stored for the file is base_url followed by path: "base/" and
                        // "p.png" give "base/p.png". A missing field throws JSONException and ends
                        // in onError.
                        String id = response.getString("base_url") + response.getString("path");
                        String base_url = response.getString("base_url");
                        String module = response.getString("id");
                        urlMap.put(url, id);
                        // Read-modify-write on the batch count, which relies on the entry that
                        // uploadList put in batchDoneCounts.
                        int done = batchDoneCounts.get(urlMap) + 1;
                        batchDoneCounts.put(urlMap, done);

                        Logger.e("qiniu", "response:\t" + response);

                        // Example with 3 files: the third success makes done 3, equal to size, so
                        // the entry is dropped and the listener gets three URLs in the original
                        // list order. The order holds because urlMap is a LinkedHashMap, and
                        // replacing a value keeps the key's position.
                        if (size == done) {
                            batchDoneCounts.remove(urlMap);
                            List<String> list = new ArrayList<>();
                            Iterator iterator = urlMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key1 = (String) iterator.next();
                                list.add(urlMap.get(key1));
                            }
                            if (listener != null) {
                                listener.onComplete(list);
                            }
                        }


                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        if (listener != null) {
                            listener.onError();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError();
                    }
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError();
                    }
                }


            }
        };

        //控制上传状态
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Never cancels an upload.
                return false;
            }
        };

        // A caller's params map is used as given, and module is added only when none is passed.
        // Reassigning the parameter keeps the new map local to this upload.
        if (params == null) {
            params = new HashMap<>();
            params.put("x:module", module);
        }
        //上传属性
        UploadOptions opt = new UploadOptions(
                params,
                null,
                false,
                upProgressHandler,
                upCancellationSignal
        );

        // Uploads the local path with a null key. An empty token, or a missing manager, reports
        // onError for this file instead.
        if (uploadManager != null) {
            if (!TextUtils.isEmpty(token)) {
                uploadManager.put(url, null, token, upCompletionHandler, opt);
            } else {
                Logger.e("qiniu", "token can`t be null");
                if (listener != null) {
                    listener.onError();
                }
            }
        } else {
            Logger.e("qiniu", "token can`t be null");
            if (listener != null) {
                listener.onError();
            }
        }
    }

    //清空并通知刷新列表
    private static void clearListAndNotify(ArrayList<String> list, Handler handler) {
        if (list != null) {
            list.clear();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LIST_CLEARED);
        }
    }

    //清空并通知刷新列表
    private static void resetListAndNotify(ArrayList<String> list, Handler handler) {
        if (list != null) {
            list.clear();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LIST_CLEARED);
        }
    }

    /**
     * Names the zero and negative codes listed here for the logs. Any other code is returned as
     * its number, so 200 gives "200".
     */
    private static String statusCodeText(int statusCode) {
        if (statusCode == -1) {
            return "NetworkError";
        } else if (statusCode == 0) {
            return "UnknownError";
        } else if (statusCode == -1001) {
            return "TimedOut";
        } else if (statusCode == -1003) {
            return "UnknownHost";
        } else if (statusCode == -1004) {
            return "CannotConnectToHost";
        } else if (statusCode == -1005) {
            return "NetworkConnectionLost";
        } else {
            return statusCode + "";
        }

    }

    //上传回调
    public interface UploadListener {
        /**
         * Called after the network and empty-list checks pass, just before the token request.
         */
        void onStart();

        /**
         * Receives, as text, the running count of progress reports at exactly 1.
         */
        void onProgress(String progress);

        /**
         * Gets one URL per distinct local path, in the order of the input list.
         */
        void onComplete(List<String> img_urls_list);

        /**
         * Can be called more than once for one batch, once per failed file.
         */
        void onError();
    }

    //上传回调
    public interface UploadCallback {
        void onFailure();

        /**
         * Receives the response's path field.
         */
        void onSuccess(String id);
    }

}
