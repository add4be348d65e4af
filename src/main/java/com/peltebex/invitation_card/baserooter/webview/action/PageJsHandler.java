/*
 * Handles page-level JS calls: it can close the current activity, can start a login through
 * LinkManager, and can reply with the access token plus the value cached under "hladcode". The
 * reply is stored in results under "get_token_region", so the base class sends it back after
 * doAction.
 */
package com.peltebex.invitation_card.baserooter.webview.action;

import android.os.Build;
import android.text.TextUtils;

import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.baserooter.manager.AddressCache;
import library.util.JsonUtil;
import com.peltebex.invitation_card.baserooter.webview.bean.JsParams;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.peltebex_polarbear.baserooter.webview.bean.result.JsPageFunResult;

/**
 * <b>Description:</b>    页面
 */
public class PageJsHandler extends BaseJsHandler {

    JsPageFunBean pageBean;

    @Override
    public void parseBean(JsParams params) {
        pageBean = JsonUtil.fromJson(params.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void initView(JsParams params) {

    }

    @Override
    public void doAction(JsParams params) {

        if (params.activity == null) return;
        // Stops when there is no activity, or on API 17 and up, where isDestroyed exists, when the
        // activity is already destroyed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed()) return;

        // finish() only asks for the close, so the goto and token steps below still run in this
        // same call.
        if (isTrue(pageBean.close_page)) {
            params.activity.finish();
        }
        if (!TextUtils.isEmpty(pageBean.goto_page)) {
            switch (pageBean.goto_page) {
                case "halo_page_login":
                    LinkManager.initialize(params.activity);
                    break;
                case "halo_page_faq":
                    break;
                case "halo_page_vercard":
                    break;
                default:
                    break;
            }
        }

        if (isTrue(pageBean.get_token_region)) {
            // The stored value is itself a JSON string, so the page gets JSON nested inside the
            // results JSON.
            results.put("get_token_region", JsonUtil.toJson(new JsPageFunResult(LinkManager.getAccessToken(), AddressCache.get("hladcode"))));
        }

    }
}
