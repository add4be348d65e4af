/*
 * One Robolectric test opens the proposal preview with a page address and checks which URL its
 * BridgeWebView was given. No backend is started; only a login is stored before the screen opens.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.app.Application;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.usercenter.bean.MakeProposalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProposalPreviewTest {

    /** The preview shows the proposal's page in landscape form. */
    @Test
    public void showsProposalPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(app, LOGIN_JSON);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProposalPreviewActivity.start(from, "https://h5.app.example/proposal/p5", "Spring", new MakeProposalData(), 0);
        Activity page = launch(nextStarted(from));
        // The given address has no query, so orientation=horizontal is appended after a "?".
        assertEquals("https://h5.app.example/proposal/p5?orientation=horizontal",
                ((BridgeWebView) page.findViewById(R.id.webview_tenxun)).getUrl());
    }
}
