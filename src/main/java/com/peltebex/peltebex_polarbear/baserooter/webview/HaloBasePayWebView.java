/*
 * Web screen that takes over every navigation. A URL that starts with alipayScheme launches the
 * app named by alipayPackage, a URL that contains alipayHost opens that package's app-store page,
 * and any other URL loads in the view. alipayLaunched records which branch the last navigation
 * took. On a load error, showLoadError blanks the page, shows the no-network state, and uses the
 * flag to choose the retry behaviour.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.haloutil.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import library.listutil.ClickUtils;
import com.peltebex.haloutil.network.NetworkUtils2;

/**
 * 可唤起支付宝的Webview界面
 */

public class HaloBasePayWebView extends HaloBaseBridgeTenCentWebViewActivity {

    /**
     * Matched with startsWith against the start of the URL.
     */
    protected String alipayScheme = "alipays";
    /**
     * Matched with contains, so it can appear anywhere in the URL.
     */
    protected String alipayHost = "https://t.alipayobjects.com";
    protected String alipayPackage = "com.eg.android.AlipayGphone";
    /**
     * Set to true only by the scheme branch of handlePayUrl; showLoadError reads it to choose the
     * retry listener.
     */
    protected boolean alipayLaunched = false;

    @Override
    public void initView() {
        super.initView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                handlePayUrl(view, url);
                // Always returns true so the view never navigates by itself; handlePayUrl loads
                // plain pages explicitly.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error state is shown before super is called.
                showLoadError();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void handlePayUrl(WebView view, String url) {
        // The scheme is checked before the host, so a URL that starts with the scheme launches the
        // app even if it also contains the host.
        if (url.startsWith(alipayScheme)) { //如果支付宝启动
            alipayLaunched = true;
            launchPayApp(alipayPackage, url);
        } else if (url.contains(alipayHost)) {   //如果没有支付宝
            alipayLaunched = false;
            openAppMarket(alipayPackage);
        } else {   //普通web页面
            alipayLaunched = false;
            view.loadUrl(url);
        }
    }

    private void launchPayApp(String toPackage, String toUrl) {
        try {
            // Throws NameNotFoundException when the package is not installed; that is caught below
            // and nothing opens.
            PackageInfo pi = getPackageManager().getPackageInfo(toPackage, 0);
            // Looks up the package's launcher activities only to confirm one exists. The URL
            // itself is opened with a plain ACTION_VIEW intent that is not limited to that
            // package.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> appList = getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = appList.iterator().next();
            Log.e("startActivity", ri + "");
            if (ri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl));
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openAppMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(this, "您没有安装应用市场,请先安装应用市场");
        }
    }

    private void showLoadError() {
        ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        // Replaces the failed page with empty HTML so the view's own error page is not left
        // showing.
        webView.loadData("", "text/html", "UTF-8");
        if (mStateLayout != null) {
            mStateLayout.showNoNetworkView();
        }
        // After an app launch, retry only checks the network again and shows the content.
        // Otherwise retry also reloads siteUrl through openUrl, but only when siteUrl is
        // non-empty.
        if (alipayLaunched) {
            mStateLayout
                    .setRefreshListener(new StateLayout.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Taps for which ClickUtils.isFastClick(600) is true are ignored.
                            if (ClickUtils.isFastClick(600)) return;
                            if (NetworkUtils2.isNetworkAvailable(HaloBasePayWebView.this)) {
                                mStateLayout.showContentView();
                            } else {
                                mStateLayout.showNoNetworkView();
                                ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            }
                        }

                        @Override
                        public void onLoginClick() {

                        }
                    });
        } else {
            mStateLayout
                    .setRefreshListener(new StateLayout.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (ClickUtils.isFastClick(600)) return;
                            if (!TextUtils.isEmpty(siteUrl)) {
                                if (NetworkUtils2.isNetworkAvailable(HaloBasePayWebView.this)) {
                                    mStateLayout.showContentView();
                                    openUrl(siteUrl);
                                } else {
                                    mStateLayout.showNoNetworkView();
                                    ToastUtil.show(HaloBasePayWebView.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                }
                            }
                        }

                        @Override
                        public void onLoginClick() {

                        }
                    });
        }
    }

}
