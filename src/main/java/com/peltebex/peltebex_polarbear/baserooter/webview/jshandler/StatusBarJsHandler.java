/*
 * Answers status bar requests from the page: it can report the status bar height and switch the
 * status bar text between light and dark through the activity's ImmersionBar.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.jshandler;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.ui.JsStatusBarBean;
import com.peltebex.haloutil.display.ScreenUtil2;
import library.util.JsonUtil;

public class StatusBarJsHandler extends BaseJsHandler {
    JsStatusBarBean statusBarArgs;

    @Override
    public void parseData(JsParams params) {
        statusBarArgs = JsonUtil.fromJson(params.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // Nothing is done without an activity or, on API 17 and above, once it is destroyed.
        if (params.activity == null) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (params.activity.isDestroyed()) return;
        }
        // The height is stored as a string inside JsStatusBarResult under get_height, for example
        // 72 becomes "72", and sendResults then returns it to the page.
        if (isFlagSet(statusBarArgs.get_height)) {
            int height = ScreenUtil2.getStatusBarHeight((Context) params.activity);
            JsStatusBarResult result = new JsStatusBarResult("" + height);
            results.put("get_height", JsonUtil.toJson(result));
        }
        if (!TextUtils.isEmpty(statusBarArgs.text_color)) {
            // "white" turns dark font off for light text, "black" turns it on, and init applies
            // the change; any other value is ignored.
            switch (statusBarArgs.text_color) {
                case "white":
                    params.activity.mImmersionBar.statusBarDarkFont(false).init();
                    break;
                case "black":
                    params.activity.mImmersionBar.statusBarDarkFont(true).init();
                    break;
            }
        }
    }
}
