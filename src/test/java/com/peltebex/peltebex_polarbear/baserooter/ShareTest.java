/*
 * Opens a web page screen through BridgeWebViewActivity.open, uses it as a HaloBaseShareActivity
 * to show the share dialog, and taps the WeChat target. The listener records platforms only from
 * onResult. The test therefore checks that the tap reports WEIXIN as a result during the click
 * itself and that the dialog is dismissed.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.app.Activity;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Share from a screen: the dialog's WeChat target shares through the share SDK and closes. */
    @Test
    public void shareToWechat() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebViewActivity.open(from, "https://h5.app.example/page.html", "Page");
        // The cast works only while the launched activity is a HaloBaseShareActivity; otherwise it
        // throws ClassCastException.
        HaloBaseShareActivity screen = (HaloBaseShareActivity) launch(nextStarted(from));
        final List<SHARE_MEDIA> results = new ArrayList<>();
        screen.showShareDialog("Title", "Desc", "https://img.example/a.png", "https://h5.app.example/s", new UMShareListener() {
            public void onStart(SHARE_MEDIA platform) {
            }

            public void onResult(SHARE_MEDIA platform) {
                results.add(platform);
            }

            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            public void onCancel(SHARE_MEDIA platform) {
            }
        }, false);

        // No other dialog is opened in this test, so the latest one is the share dialog just
        // shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_weixin).performClick();
        // The looper is not run between the click and this line, so results.get(0) throws if
        // onResult was not called during the click.
        assertEquals(SHARE_MEDIA.WEIXIN, results.get(0));
        assertFalse(dialog.isShowing());
    }
}
