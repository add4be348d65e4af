package com.peltebex.invitation_card.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.invitation_card.baserooter.HaloBaseBridgeWebViewActivity;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.base.JsBaseBean;

/**
 * One script call: the screen, the call's data, the screen's root view and the answer channel.
 */
public class JsParams {
    public CallBackFunction function;
    public HaloBaseBridgeWebViewActivity activity;
    public JsBaseBean jsBaseBean;
    public View rootView;
}
