package com.peltebex.hlokhttp.callback;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Results of one request, delivered on the main thread.
 */
public interface RequestCallback {

    void onRequestSuccess(String tag, int code, String info, BaseHaloBean bean);

    void onRequestFailed(String tag, int code, String info, BaseHaloBean bean);

    void onRequestForLogin(String tag, int code, String info);

    /**
     * Tag of the requests, used to cancel them when the page closes.
     */
    Object getHttpTag();
}
