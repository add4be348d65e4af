/*
 * Lets the web page read the status bar height and switch the status bar text between dark and
 * light. The height goes back in results under "get_height"; the text color is applied through the
 * activity's immersionBar.
 */
package com.peltebex.invitation_card.baserooter.webview.action;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peltebex.haloutil.display.StatusBarUtils;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui.JsStatusBarBean;

/**
 * <b>Description:</b>    状态栏
 */
public class StatusBarJsHandler extends BaseJsHandler {
    JsStatusBarBean statusBarBean;

    @Override
    public void parseBean(JsParams params) {
        statusBarBean = JsonUtil.fromJson(params.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void initView(JsParams params) {

    }

    @Override
    public void doAction(JsParams params) {
        if (params.activity == null) return;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed()) return;

        if (isTrue(statusBarBean.get_height)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) params.activity);
            // The height becomes a string, e.g. 63 turns into "63", wrapped as JSON inside the
            // results JSON.
            results.put("get_height", JsonUtil.toJson(new JsStatusBarResult(statusBarHeight + "")));
        }

        if (!TextUtils.isEmpty(statusBarBean.text_color)) {
            // Returning here still keeps any get_height result stored above, since the base class
            // sends results after doAction.
            if (params.activity.immersionBar == null) return;
            // Only "black" (dark font) and "white" (light font) change anything, applied by
            // init(); other values are ignored.
            switch (statusBarBean.text_color) {
                case "black":
                    params.activity.immersionBar.statusBarDarkFont(true).init();
                    break;
                case "white":
                    params.activity.immersionBar.statusBarDarkFont(false).init();
                    break;
            }
        }
    }

}
