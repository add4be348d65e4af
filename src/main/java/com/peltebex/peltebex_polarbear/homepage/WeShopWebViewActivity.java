/*
 * Shows a web page on top of BridgeWebViewActivity, started with a URL, a title and an optional
 * ShareData in its extras. When ShareData is present, a share icon in the top bar fills it with
 * the page's current URL and title when tapped and then opens the share dialog. A failed request
 * hides the progress dialog and shows an error tip.
 */
package com.peltebex.peltebex_polarbear.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.hlokhttp.BaseHaloBean;

public class WeShopWebViewActivity extends BridgeWebViewActivity {
    public WeShopWebViewActivity() {
    }

    /**
     * The context must be an Activity, because it is cast to one to apply the slide transition.
     */
    public static void start(Context context, String url, String title, ShareData shareData) {
        Intent intent = new Intent(context, WeShopWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra("shareData", shareData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void initView() {
        super.initView();
        // shareData is captured by the click listener and updated on each tap.
        ShareData shareData = (ShareData) this.getIntent().getSerializableExtra("shareData");
        if (shareData != null) {
            this.mTopBarRightImage.setImageResource(R.drawable.icon_share_black);
            this.mTopBarRightImage.setVisibility(View.VISIBLE);
            this.mTopBarRightImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // URL and title are read when the icon is tapped, so sharing reflects the page
                    // currently shown rather than the starting URL.
                    shareData.h5_url = WeShopWebViewActivity.this.webView.getUrl();
                    String url = WeShopWebViewActivity.this.webView.getUrl();
                    // Pages whose URL contains goodsDetail get the page title, "|" and the
                    // merchant's company name, for example "Title|Company".
                    if (url.contains("goodsDetail")) {
                        shareData.h5_title = WeShopWebViewActivity.this.webView.getTitle() + "|" + UserInfoStore.getUserInfo(WeShopWebViewActivity.this).merchant.company;
                    } else {
                        shareData.h5_title = WeShopWebViewActivity.this.webView.getTitle();
                    }

                    WeShopWebViewActivity.this.showCollectShareDialog(shareData);
                }
            });
        }

    }

    public void onRequestFailed(String operationTag, int statusCode, String errorMessage, BaseHaloBean baseType) {
        // The progress dialog is hidden first so that it does not stay over the error tip.
        this.hideProgressDialog();
        this.showErrorTip(statusCode, errorMessage);
    }
}
