/*
 * Opens the shop activity through its start method from a plain activity, then checks the address
 * its web view was given and whether the share button shows.
 */
package com.peltebex.peltebex_polarbear.homepage;

import android.app.Activity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;

/** The shop page opens its address in the bridge web view and offers sharing when it has share data. */
@RunWith(RobolectricTestRunner.class)
public class WeShopWebViewActivityTest {

    @Test
    public void shopPageLoadsThroughTheBridge() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // No backend runs in this test, since only the address handed to the web view is checked;
        // an empty ShareData is enough to make the share button show.
        WeShopWebViewActivity.start(from, "http://127.0.0.1:9/shop", "微店", new ShareData());
        WeShopWebViewActivity shop = (WeShopWebViewActivity) launch(nextStarted(from));
        assertEquals("http://127.0.0.1:9/shop", shop.webView.getUrl());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.topBarRightImage).getVisibility());
    }
}
