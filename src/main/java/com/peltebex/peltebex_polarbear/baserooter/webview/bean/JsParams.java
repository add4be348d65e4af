/*
 * Bundles what a JS action handler needs for one call: the hosting bridge activity, the parsed
 * request bean, the page root view and the bridge callback used to answer the page.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

public class JsParams implements Serializable{
    /**
     * Handlers reply by calling onCallBack with a JSON string; BaseJsHandler sends no reply when
     * this is null.
     */
    public CallBackFunction function;
    public BridgeWebViewActivity activity;
    public JsBaseBean jsBaseBean;
    public View rootView;

    public JsParams(BridgeWebViewActivity activity, JsBaseBean jsBaseBean, View rootView, CallBackFunction function) {
        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }

}
