/*
 * Base screen for a BridgeWebView page. setView inflates the layout, initView finds the title
 * frame and the web view and extends the user agent, initData reads the URL and title, and
 * requestNetData loads the URL when autoLoad is set. appendShareCode checks the network first:
 * when offline it shows the no-network state with a retry listener, and when online it shows
 * content and passes the URL to openUrl. openUrl loads web schemes in the view and sends every
 * other scheme to the system. A Handler lets callers post a load or a re-init, and onDestroy
 * clears queued messages and then destroys the view.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.common.log.Logger;
import com.tencent.smtt.sdk.WebSettings;

import library.listutil.ClickUtils;
import library.listutil.StringUtils;
import com.peltebex.haloutil.network.NetworkUtils2;

/**
 * Webview公共界面
 */

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {
    /**
     * Intent extra keys used by every opener in this class and its subclasses.
     */
    public static final String WEB_SITE_KEY = "web_site";
    public static final String WEBSITE_TITLE_KEY = "website_title";
    /**
     * Message codes read by handler: MSG_LOAD_URL loads siteUrl and MSG_INIT_WEB_VIEW finds the
     * views again.
     */
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_INIT_WEB_VIEW = 1;

    public BridgeWebView webView;
    public FrameLayout titleFrame;

    public String siteUrl;
    /**
     * When false, requestNetData skips loading, so the page has to be loaded another way, for
     * example by sending MSG_LOAD_URL.
     */
    public boolean autoLoad = true;

    /**
     * 打开网页页面
     */
    public static void startWebView(Context context, String websiteUrl, String title) {
        // Unlike the subclass openers, this opener plays no transition animation and accepts any
        // Context.
        Intent intent = new Intent(context, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(WEB_SITE_KEY, websiteUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        context.startActivity(intent);
    }

    public ViewGroup contentContainer;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_tencent_bridge_webview);
    }

    @Override
    public void initView() {
        initWebView();
    }

    private void initWebView() {
        titleFrame = (FrameLayout) findViewById(R.id.frameTitle);
        webView = (BridgeWebView) ViewFinder.findView(mDecorView, R.id.webview_tenxun);
        WebSettings settings = webView.getSettings();
        //设置UserAgent
        String userAgent = settings.getUserAgentString() + "; haloquickWedding|Android";
        settings.setUserAgentString(userAgent);
    }

    @Override
    public void initData() {
        siteUrl = getIntent().getStringExtra(WEB_SITE_KEY);
        final String websiteTitle = getIntent().getStringExtra(WEBSITE_TITLE_KEY);
        // The title view may be absent from the layout, so it is only set when present.
        if (null != mTopBarCenterTitle) {
            StringUtils.setTextOrHide(mTopBarCenterTitle, websiteTitle, false);
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        if (autoLoad) {
            appendShareCode(siteUrl);
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    // Goes through appendShareCode, so a posted load also checks the network.
                    appendShareCode(siteUrl);
                    break;
                case MSG_INIT_WEB_VIEW:
                    initWebView();
                    break;
            }
        }
    };

    public void appendShareCode(final String url) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.no_network_please_check));
            showNoNetworkView();
            hideProgressDialog();
            // Retry first ignores taps for which ClickUtils.isFastClick(800) is true, then calls
            // appendShareCode again, so the network is checked once more before loading.
            mStateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (ClickUtils.isFastClick(800)) return;
                    if (!TextUtils.isEmpty(url)) {
                        appendShareCode(url);
                    }
                }

                @Override
                public void onLoginClick() {
                    LoginActivity.startLoginForDefaultResult(HaloBaseBridgeTenCentWebViewActivity.this);
                }
            });
        } else {
            // When mStateLayout is null, nothing is loaded even though the network is up.
            if (mStateLayout != null) {
                mStateLayout.showContentView();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    protected void openUrl(String url) {
        // Only http:, https: and file: URLs load in the view. A URL such as tel:123 goes to an
        // ACTION_VIEW intent instead, and if no app handles it the exception is printed and the
        // page stays as it was.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first, and only when none is left does the activity
        // handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes queued messages first so no load or re-init runs after the view is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            // Set to null after destroy so later code that checks for null does not touch the
            // destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
