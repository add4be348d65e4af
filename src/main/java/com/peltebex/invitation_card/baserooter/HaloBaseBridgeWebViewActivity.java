/*
 * Hosts a BridgeWebView page whose address and title come from the launching Intent. initData
 * reads both, and refreshData passes the stored address to loadPage, so initData must have run
 * first. loadPage checks connectivity: offline, it shows the state layout's failed view with a
 * retry that calls loadPage again; online, it shows content and calls openUrl. openUrl loads web
 * and file addresses in the view and hands any other scheme to an external ACTION_VIEW Intent.
 * Back steps through the page history before leaving.
 */
package com.peltebex.invitation_card.baserooter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.haloutil.network.NetworkUtils2;
import com.peltebex.haloutil.stringutil.StringViewUtil;
import com.peltebex.invitation_card.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import library.listutil.ClickUtils;

/**
 * 腾讯x5内核webview
 */

public class HaloBaseBridgeWebViewActivity extends HaloBaseShareActivity implements View.OnClickListener {
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    /**
     * Null when the extra is missing; loadPage then opens nothing, because TextUtils.isEmpty(null)
     * is true.
     */
    public String siteUrl;

    public BridgeWebView webView;


    @Override
    public void initLayout(Bundle bundle) {
        setContentView(R.layout.hlcard_activity_base_tencent_webview);
    }


    @Override
    public void initViews() {
        super.initViews();
        initWebView();
    }

    private void initWebView() {
        // Stays null if the layout lacks this id, and openUrl then returns early.
        webView = (BridgeWebView) findViewById(R.id.webview_tenxun);

    }

    @Override
    public void initData() {
        siteUrl = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        if (centerTitleView != null) {
            StringViewUtil.setTextOrHideByFlag(centerTitleView, title, false);
        }
    }

    @Override
    public void refreshData() {
        loadPage(siteUrl);
    }

    /**
     * 加载页面
     */
    public void loadPage(final String url) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // With no state layout there is nowhere to show the failure, so an offline load just
            // returns.
            if (stateLayout == null) {
                return;
            }
            stateLayout.showFailedView();
            // Replaces any earlier retry listener, and this one captures the url so a retry
            // reloads the same page.
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (ClickUtils.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(url);
                    }
                }
                @Override
                public void onLoginClick() {

                }
            });
        } else {
            // Online, the page opens only when a state layout exists; the content view is shown
            // before loading so the web view is visible.
            if (stateLayout != null) {
                stateLayout.showContentView();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    /**
     * 打开一个页面
     *
     * @param url
     */
    protected void openUrl(String url) {
        if (webView == null) {
            return;
        }
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
            com.common.log.Logger.e("preview_url", "preview_url_load:" + url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                // A failure such as ActivityNotFoundException, when no app handles the scheme, is
                // only printed, and the user stays here.
                e.printStackTrace();
            }
        }
        com.common.log.Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the web view's own history, and the default handling runs only when
        // there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is torn down before super.onDestroy, and the field is nulled so later null
            // checks see no view.
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
