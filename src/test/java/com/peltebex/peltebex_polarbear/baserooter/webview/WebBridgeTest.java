/*
 * Opens BridgeWebViewActivity from a plain activity for a logged-in user with a cached region. It
 * then checks the loaded address and feeds JSON messages straight to the screen's handler,
 * collecting the replies in order in one list.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.manager.AddressCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private BridgeWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app, LOGIN_JSON);
        // The token-and-region reply is checked to contain the region code cached here under
        // "hladcode".
        AddressCache.put("hladcode", "310100");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebViewActivity.open(from, "https://h5.app.example/page.html", "Page");
        // open only starts an intent; launch builds the screen from the intent that nextStarted
        // captured.
        page = (BridgeWebViewActivity) launch(nextStarted(from));
    }

    /** The web page screen loads the address it was opened with. */
    @Test
    public void pageLoadsGivenAddress() {
        assertEquals("https://h5.app.example/page.html", ((BridgeWebView) page.findViewById(R.id.webview_tenxun)).getUrl());
    }

    /** Each JS handler does its action: page hands back token and region, top bar hides, share opens the dialog. */
    @Test
    public void jsHandlersDoTheirActions() {
        final List<String> answers = new ArrayList<>();
        // The data field is itself a JSON string, so its quotes are escaped twice.
        page.handler("{\"action\":\"halo_fun_page\",\"data\":\"{\\\"get_token_region\\\":\\\"1\\\"}\"}", answers::add);
        // The assert message is the reply itself, shown if the reply lacks the token text t-1 or
        // the region 310100.
        assertTrue(answers.get(0), answers.get(0).contains("t-1") && answers.get(0).contains("310100"));

        page.handler("{\"action\":\"halo_ui_statusbar\",\"data\":\"{\\\"get_height\\\":\\\"1\\\"}\"}", answers::add);
        // Replies accumulate in order, so this second reply sits at index 1.
        assertTrue(answers.get(1).contains("get_height"));

        page.handler("{\"action\":\"halo_ui_topbar\",\"data\":\"{\\\"visible\\\":\\\"0\\\"}\"}", answers::add);
        // visible "0" hides the title frame, which is checked as GONE.
        assertEquals(View.GONE, page.findViewById(R.id.frameTitle).getVisibility());

        page.handler("{\"action\":\"halo_fun_share\",\"data\":\"{\\\"h5_url\\\":\\\"https://h5.app.example/s\\\"}\"}", answers::add);
        // Share shows a dialog whose layout holds the share_weixin view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin));
    }
}
