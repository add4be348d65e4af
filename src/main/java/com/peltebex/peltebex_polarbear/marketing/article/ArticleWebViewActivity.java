/*
 * Shows an article page in a bridge web view, with sharing. start puts the URL, the title and up
 * to two serializable share sources (an ArticleItem and an ArticleDynamicList) into the intent.
 * initData reads the two sources back and shows the share icon when either carries share data. A
 * share tap uses whichever source is present.
 */
package com.peltebex.peltebex_polarbear.marketing.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.ShareReporter;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleDynamicList;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

/**
 * 文章的Web页面
 */

public class ArticleWebViewActivity extends BridgeWebViewActivity {

    private static final String ARTICLE_ITEM_KEY = "article_item";
    private static final String SHARE_DATA_KEY = "share_data";

    private ArticleItem articleItem;
    private ArticleDynamicList dynamicList;
    private ImageView shareIcon;

    public static void start(Context context, String webSiteUrl, String webSiteTitle, ArticleItem articleItem, ArticleDynamicList dynamicList) {
        Intent intent = new Intent(context, ArticleWebViewActivity.class);
        intent.putExtra("web_site", webSiteUrl);
        intent.putExtra("website_title", webSiteTitle);
        intent.putExtra(ARTICLE_ITEM_KEY, articleItem);
        intent.putExtra(SHARE_DATA_KEY, dynamicList);
        context.startActivity(intent);
        // The slide transition is applied only when the caller is an Activity, since
        // overridePendingTransition is an Activity method.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void initView() {
        super.initView();
        shareIcon = (ImageView) findViewById(R.id.iv_share_icon);
        shareIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // articleItem takes precedence; dynamicList is used only when articleItem is null,
                // and with both null a tap does nothing.
                if (articleItem != null) {
                    showWechatShareDialog(articleItem.share);
                    // Reports the share with empty strings for the user and record fields that an
                    // ArticleItem does not fill.
                    ShareReporter.shareWithParams(ArticleWebViewActivity.this, "article", articleItem.id, "", "", "", articleItem.cover_path, articleItem.title, "");
                } else if (dynamicList != null) {
                    showWechatShareDialog(dynamicList.share);
                    ShareReporter.shareWithParams(ArticleWebViewActivity.this, "article", dynamicList.record_id, dynamicList.last_dingtalk_user_id, dynamicList.last_username, "", dynamicList.cover_path, dynamicList.text, dynamicList.id);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        articleItem = (ArticleItem) getIntent().getSerializableExtra(ARTICLE_ITEM_KEY);
        dynamicList = (ArticleDynamicList) getIntent().getSerializableExtra(SHARE_DATA_KEY);
        // Uses shareIcon found in initView. The icon is made visible only when a source has share
        // set and is never hidden here.
        if (articleItem != null && articleItem.share != null) {
            shareIcon.setVisibility(View.VISIBLE);
        }
        if (dynamicList != null && dynamicList.share != null) {
            shareIcon.setVisibility(View.VISIBLE);
        }
    }
}
