/*
 * Receives an OkHttp call's result, parses the JSON body into the configured response class with
 * Gson, and reports to the RequestCallback through a Handler. The callbacks therefore run on the
 * thread whose Looper the Handler bound to when this object was built. onResponse parses the body,
 * may store the raw text in ResponseCache, checks for login expiry and posts a success message.
 * onFailure may instead replay a cached body when cacheMode is 3002; otherwise handleException and
 * sendFailureMessage turn the exception into a timeout, a silently logged cancel, or a failure
 * message.
 */
package com.peltebex.hlokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.peltebex.hlokhttp.callback.RequestCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback implements Callback {
    private Context context;
    private String requestName;
    private Gson gson;
    private Class<?> responseClass;
    private RequestCallback callback;
    public Object tag;
    private int cacheMode = 3003;
    private HLRequestParamsEntity params;
    private static final int RETRY_LIMIT = 7;
    private String cacheKey = "5004";

    private static final String LOGIN_EXPIRED_CODE = "-1";

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_LOGIN_EXPIRED = 2;
    private static final int MSG_FAILURE = 3;
    private static final int MSG_TIMEOUT = 4;

    /**
     * The Gson instance reads dates in the yyyy-MM-dd HH:mm:ss pattern. cacheKey names the
     * ResponseCache entry that onResponse writes and onFailure reads. params is attached to each
     * bean delivered as a success.
     */
    public HttpCallback(Context context, String requestName, Class<?> responseClass, RequestCallback callback, int cacheMode, String cacheKey, HLRequestParamsEntity params) {
        this.context = context;
        this.requestName = requestName;
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        this.responseClass = responseClass;
        this.callback = callback;
        this.cacheKey = cacheKey;
        this.cacheMode = cacheMode;
        this.params = params;
    }


    /**
     * 通过handler分发请求结果：成功/登陆过期/请求失败/请求超时
     */
    private Handler handler = new Handler() {

        // new Handler() with no Looper binds to the Looper of the thread that constructs this
        // HttpCallback. That thread must have a Looper, and every callback method below runs on it
        // rather than on OkHttp's worker thread.
        @Override
        public void handleMessage(Message msg) {

            // msg.obj holds a BaseHaloBean for MSG_SUCCESS and a String for the other codes;
            // MSG_TIMEOUT ignores obj and always reports code -1002.
            switch (msg.what) {

                case MSG_SUCCESS:
                    if (callback != null) {
                        callback.onRequestSuccess(requestName, 200, "请求成功", (BaseHaloBean) msg.obj);
                    }
                    break;
                case MSG_LOGIN_EXPIRED:
                    if (callback != null) {
                        Logger.log("http", "登录过期、登录超时" + msg.obj);
                        callback.onRequestForLogin(requestName, -1003, msg.obj.toString());
                    }
                    break;
                case MSG_FAILURE:
                    if (callback != null) {
                        Logger.log("http", "请求失败:" + (String) msg.obj);
                        // arg1 is the hash of the cause's message or -6404, as set in
                        // sendFailureMessage.
                        callback.onRequestFailed(requestName, msg.arg1, (String) msg.obj, null);
                    }
                    break;
                case MSG_TIMEOUT:
                    if (callback != null) {
                        Logger.log("http", "连接超时，请重试" + msg.obj);
                        callback.onRequestFailed(requestName, -1002, "连接超时，请重试", null);
                    }
                default:
                    break;
            }
        }
    };


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // string() reads and closes the body, so it can be consumed only once; the same text
            // is both parsed here and cached below.
            final String responseString = response.body().string();
            // Gson returns null for empty text, which the null check below handles; malformed JSON
            // throws JsonSyntaxException.
            final Object object = gson.fromJson(responseString, Class.forName(responseClass.getName()));
            //将缓存储存在本地，有效期7天
            try {

                // The expiry is 604800 = 7 × 24 × 3600 seconds. Only a BaseHaloBean response that
                // is not a login-expired reply is stored.
                if ((cacheMode == 3002 || cacheMode == 3001) && object instanceof BaseHaloBean
                        && !LOGIN_EXPIRED_CODE.equals(((BaseHaloBean) object).iRet)) {
                    // A failure to write the cache is caught just below and only logged, so
                    // delivery of the parsed result still goes ahead.
                    ResponseCache.getInstance(context).put(cacheKey, responseString, 604800);
                }
            } catch (Exception e) {
                Logger.log("http", requestName + ":Exception(" + e.getMessage() + ")");
                e.printStackTrace();
            }

            if (object == null) {
                return;
            } else {
                if (object instanceof BaseHaloBean) {
                    // When handleLoginExpired returns true it has already posted
                    // MSG_LOGIN_EXPIRED. cancelRequests then matches calls whose request tag
                    // equals this context.
                    if (handleLoginExpired((BaseHaloBean) object)) {
                        //强制取消队列内所有的请求
                        HttpRequestManager.getInstance(context).cancelRequests(context);
                    } else {
                        ((BaseHaloBean) object).data_from = 5005;
                        ((BaseHaloBean) object).requestParamsEntity = this.params;
                        ((BaseHaloBean) object).cache_tag = cacheMode;
                        // data_from is 5005 on this network path and 5006 on the cache replay in
                        // onFailure; that value is how the two sources differ in the delivered
                        // bean.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SUCCESS;
                        msg.obj = object;
                        handler.sendMessage(msg);
                    }


                } else {
                    Logger.log("http", "请求返回体不是BaseHaloBean的子类");
                    return;
                }
            }
        } catch (JsonSyntaxException e) {
            // JSON errors reach the callback as "数据异常!".
            handleException(e);
            Logger.log("http", requestName + ":JsonSyntaxException(" + e.getMessage() + ")");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // No message is sent in this branch, so the callback hears nothing when the response
            // class cannot be loaded.
            e.printStackTrace();
            Logger.log("http", requestName + ":ClassNotFoundException(" + e.getMessage() + ")");
        } catch (Exception e) {
            // Any other error goes through handleException, where its type and message text decide
            // whether the callback sees a timeout, a failure or nothing.
            handleException(e);
            e.printStackTrace();
            Logger.log("http", requestName + ":Exception(" + e.getMessage() + ")");
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Logger.log("http", "请求错误信息：" + e.getMessage() + "\n缓存类型：" + cacheMode + "\n错误异常类型：" + e.toString());
        // Only mode 3002 replays the cache on failure. HttpRequestManager passes the configured
        // mode only for GET (method 2001), so other verbs always reach handleException.
        if (cacheMode == 3002) {
            String response = ResponseCache.getInstance(context).get(cacheKey);
            // An empty or missing entry falls through to the normal failure path at the end.
            if (!TextUtils.isEmpty(response)) {
                Object object = null;
                try {
                    object = gson.fromJson(response, Class.forName(responseClass.getName()));
                    if (object == null) {
                        return;
                    } else {
                        if (object instanceof BaseHaloBean) {
                            if (handleLoginExpired((BaseHaloBean) object)) {
                                //强制取消队列内所有的请求
                                HttpRequestManager.getInstance(context).cancelRequests(context);

                            } else {
                                ((BaseHaloBean) object).data_from = 5006;
                                ((BaseHaloBean) object).requestParamsEntity = this.params;
                                ((BaseHaloBean) object).cache_tag = cacheMode;
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_SUCCESS;
                                msg.obj = object;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Logger.log("http", "请求返回体不是BaseHaloBean的子类");
                            return;
                        }
                    }
                } catch (ClassNotFoundException exception) {
                    exception.printStackTrace();
                    Logger.log("http", requestName + ":ClassNotFoundException(" + exception.getMessage() + ")");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Logger.log("http", requestName + ":Exception(" + exception.getMessage() + ")");
                }
                // After a non-empty cache hit the method returns even if parsing failed, so the
                // network error is not reported in that case.
                return;
            }
        }

        // Reached when the mode is not 3002 or when no cached text exists.
        handleException(e);
    }

    /**
     * 异常处理
     *
     * @param error 异常
     */
    private void handleException(Exception error) {
        // A SocketTimeoutException becomes MSG_TIMEOUT. An error whose message is exactly one of
        // the three cancel texts is only logged, so a cancelled call produces no callback.
        // Everything else becomes MSG_FAILURE.
        if (error != null) {
            if (error instanceof SocketTimeoutException) {
                Logger.log("http", "\n链接超时错误信息:" + error.getMessage() + "\n链接异常类型：" + error.getCause());
                handler.sendEmptyMessage(MSG_TIMEOUT);
            } else if ("Socket closed".equals(error.getMessage()) || "Canceled".equals(error.getMessage()) || "stream was reset: CANCEL".equals(error.getMessage())) {
                Logger.log("http", "\n链接错误信息:" + error.getMessage() + "\n链接异常类型：" + error.getCause());
            } else {
                sendFailureMessage(error);
            }
        }
    }


    /**
     * 根据异常类型发送请求失败消息
     *
     * @param error 异常类型
     */
    private void sendFailureMessage(Exception error) {
        if (error == null) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = MSG_FAILURE;
        // The failure code is the hash of the cause's message, or -6404 when there is no cause or
        // the cause has no message; for example, an IOException with no cause gives arg1 -6404.
        msg.arg1 = error.getCause() == null || error.getCause().getMessage() == null ? -6404 : error.getCause().getMessage().hashCode();

        if (error instanceof UnknownHostException) {
            msg.obj = "暂无网络，检查网络!";
        } else if (error instanceof JsonSyntaxException) {
            msg.obj = "数据异常!";
        } else {
            // For other errors the text is the cause's message, or the text -6404 when the cause
            // or its message is null.
            msg.obj = String.valueOf(error.getCause() == null ? (Object) Integer.valueOf(-6404) : error.getCause().getMessage() == null ? (Object) Integer.valueOf(-6404) : (Object) error.getCause().getMessage());
        }
        handler.sendMessage(msg);
    }

    /**
     * 检测登录过期，过期时发送登录过期消息
     *
     * @param entity BaseHaloBean
     * @return 是否登录过期
     */
    private boolean handleLoginExpired(BaseHaloBean entity) {
        if (entity != null) {
            String errorCode = entity.iRet;
            // Only an iRet equal to LOGIN_EXPIRED_CODE counts; any other value, including null,
            // returns false and sends nothing.
            if (!TextUtils.isEmpty(errorCode) && LOGIN_EXPIRED_CODE.equals(errorCode)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_LOGIN_EXPIRED;
                msg.obj = "登录过期，请重新登录";
                handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }

}
