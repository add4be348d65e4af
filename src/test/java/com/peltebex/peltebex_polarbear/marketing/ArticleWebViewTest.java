/*
 * Checks the article web screen under Robolectric. An ArticleItem with share data is built in
 * memory and handed to ArticleWebViewActivity.start from a bare activity, and the screen that
 * start asked for is launched from its intent. The test then reads the URL loaded into the bridge
 * web view and taps the share icon to open the share dialog.
 */
package com.peltebex.peltebex_polarbear.marketing;

import android.app.Activity;
import android.app.Application;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleWebViewActivity;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleWebViewTest {

    /** An article opens its page; its share icon offers the WeChat share. */
    @Test
    public void opensArticleAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app, LOGIN_JSON);
        ArticleItem item = new ArticleItem();
        item.id = "a1";
        item.title = "Ten hall ideas";
        item.share = new ShareData();
        item.share.h5_url = "https://h5.app.example/article/a1";
        item.share.h5_title = "Ten hall ideas";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The share URL is passed both as the page address and inside the item, so the URL
        // asserted below comes from these start arguments.
        ArticleWebViewActivity.start(from, item.share.h5_url, item.title, item, null);
        // start only records an intent on `from`; the screen exists once launch builds it from the
        // intent that nextStarted returns.
        Activity page = launch(nextStarted(from));
        assertEquals("https://h5.app.example/article/a1", ((BridgeWebView) page.findViewById(R.id.webview_tenxun)).getUrl());

        page.findViewById(R.id.iv_share_icon).performClick();
        // getLatestDialog is the dialog opened most recently, so the click must come first. The
        // weixin circle button shows it is the share dialog and not another one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_circle));
    }
}
