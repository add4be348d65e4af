/*
 * Handles page-level requests: after reading the request into JsPageFunBean, it may close the
 * hosting activity, open quick login, and report the login token together with the cached region
 * code.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.jshandler;

import android.text.TextUtils;

import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.result.JsPageFunResult;
import com.peltebex.peltebex_polarbear.manager.AddressCache;
import library.util.JsonUtil;

public class PageJsHandler extends BaseJsHandler {
    JsPageFunBean pageArgs;

    @Override
    public void parseData(JsParams params) {
        pageArgs = JsonUtil.fromJson(params.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // Nothing is done without an activity or, on API 17 and above where isDestroyed exists,
        // when the activity is already destroyed.
        if (params.activity == null) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (params.activity.isDestroyed()) return;
        }
        // Finishing does not end this call: the goto_page and get_token_region steps below still
        // run for the same request.
        if (isFlagSet(pageArgs.close_page)) {
            params.activity.finish();
        }
        if (!TextUtils.isEmpty(pageArgs.goto_page)) {
            switch (pageArgs.goto_page) {
                case "halo_page_login":
                    LoginLauncher.getInstance().launchQuickLogin(params.activity);
                    break;
                case "halo_page_faq":
                    break;
                case "halo_page_vercard":
                    break;
            }
        }
        // The token and the region code cached under "hladcode" are stored under get_token_region,
        // and sendResults sends them once execute returns.
        if (isFlagSet(pageArgs.get_token_region)) {
            String token = LoginHelper.getToken();
            String region_code = AddressCache.getString("hladcode");
            JsPageFunResult result = new JsPageFunResult(token, region_code);
            results.put("get_token_region", JsonUtil.toJson(result));
        }
    }
}
