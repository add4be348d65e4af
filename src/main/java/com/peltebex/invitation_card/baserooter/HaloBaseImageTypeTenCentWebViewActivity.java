package com.peltebex.invitation_card.baserooter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.network.NetworkUtils2;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import library.listutil.ClickUtils;
import com.tencent.smtt.sdk.WebSettings;

/**
 * 腾讯webview
 */

public class HaloBaseImageTypeTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {

    /**
     * Created in initWebView rather than inflated, and null until that runs.
     */
    public BridgeWebView webView;

    public WebSettings webSettings;

    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    public String siteUrl;

    private HLTextView createButton;


    /**
     * stateLayout must be non-null here, since the view is added into it at full size.
     */
    private void initWebView(){
        webView = new BridgeWebView(this,null);
        webSettings = webView.getSettings();

        stateLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                com.common.log.Logger.e("mapUrl",url+"");
                // The prefix test is case-sensitive, and every other scheme, file: included, goes
                // to an external Intent; for example "tel:123" goes to whatever app handles
                // ACTION_VIEW for it.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    webView.loadUrl(url);
                }else {
                    // A failure, for example no app for the scheme, is swallowed without a log.
                    try{
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch (Exception e){
                    }
                }
                // Returning true tells the view the click was handled, so http links load only
                // through the loadUrl call above.
                return true;
            }
        });

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.hlcard_activity_base_image_type_tencent_webview);
    }

    @Override
    public void initViews() {
        // tv_create must exist in this layout, because a listener is set on it without a null
        // check.
        createButton = (HLTextView) findViewById(R.id.tv_create);

        initWebView();

        createButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
    }


    /**
     * Puts the URL and title under the extras read by initData, then slides the new screen in from
     * the right.
     */
    public static void launch(Activity from,String siteUrl,String websiteTitle){
        Intent intent = new Intent(from,HaloBaseImageTypeTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE,siteUrl);
        intent.putExtra(EXTRA_WEBSITE_TITLE,websiteTitle);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData() {
        siteUrl = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // Unlike setCenterTitle, this also tolerates a missing title view.
        if(!TextUtils.isEmpty(title) && centerTitleView  != null){
            centerTitleView.setText(""+title);
        }
    }

    @Override
    protected boolean needStatusBarPlaceholder() {
        // No placeholder view goes above the content, although the immersion bar is still
        // initialized.
        return false;
    }


    @Override
    public void refreshData() {
        super.refreshData();
        // sendEmptyMessageAtTime takes an absolute uptime; 10 ms has long passed, so the load runs
        // on the next looper pass, after the current lifecycle callback returns.
        handler.sendEmptyMessageAtTime(MSG_LOAD_URL,10);
    }

    /**
     * 加载页面
     */
    public void loadPage(final String url) {
        // Offline: a toast, the failed view, and a retry listener that replaces the base one and
        // reloads this url, ignoring rapid repeat taps.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showErrorState();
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
            // Online, the page loads only when a state layout exists, and the content view is
            // shown first.
            if (stateLayout != null) {
                stateLayout.showContentView();
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
            }
        }
    }


    //处理webview
    public static final int MSG_LOAD_URL  = 0;
    /**
     * Lets initWebView also be deferred through the handler; initViews calls it directly.
     */
    public static final int MSG_INIT_WEBVIEW = 1;
    /**
     * Created with the constructing thread's looper, so messages are handled on the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    loadPage(siteUrl);
                    break;
                case MSG_INIT_WEBVIEW:
                    initWebView();
                    break;
            }
        }
    };

    /**
     * 加载网页
     * @param url
     */
    protected void loadUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        com.common.log.Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView != null){
            // Resumes the view and enables JavaScript again, after onStop disabled it.
            webView.onResume();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(webView != null){
            if (webSettings != null) {
                // Scripts stay off while the activity is stopped and come back in onResume.
                webSettings.setJavaScriptEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {

        if(handler != null){
            // Passing null removes every pending message, so a queued MSG_LOAD_URL cannot reach a
            // destroyed view.
            handler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is removed from its parent before destroy, then nulled.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
