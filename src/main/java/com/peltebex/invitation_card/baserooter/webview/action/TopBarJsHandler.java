/*
 * Shows or hides the native title frame when the web page asks; initView finds the frame in the
 * call's root view before doAction uses it.
 */
package com.peltebex.invitation_card.baserooter.webview.action;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.invitation_card.R;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui.JsTopBarBean;

/**
 * <b>Description:</b>    标题栏
 */
public class TopBarJsHandler extends BaseJsHandler {

    JsTopBarBean topBarBean;
    FrameLayout titleFrame;

    @Override
    public void parseBean(JsParams params) {
        topBarBean = JsonUtil.fromJson(params.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void initView(JsParams params) {
        titleFrame = (FrameLayout) params.rootView.findViewById(R.id.frameTitle);
    }

    @Override
    public void doAction(JsParams params) {
        if (!TextUtils.isEmpty(topBarBean.visible)) {
            // "0" maps to GONE, freeing its space, "1" to VISIBLE and "2" to INVISIBLE, which
            // keeps the space; any other value changes nothing, and no result is returned.
            switch (topBarBean.visible) {
                case "0":
                    titleFrame.setVisibility(View.GONE);
                    break;
                case "1":
                    titleFrame.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    titleFrame.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
