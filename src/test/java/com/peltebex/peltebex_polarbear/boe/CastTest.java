/*
 * Plays a one-video list in VideoActivity and casts it to a receiver placed in
 * LelinkServiceManager.RECEIVERS. It then checks that the control screen shows the video and swaps
 * its pause and play buttons. Each switch between screens is read from nextStarted and built with
 * launch.
 */
package com.peltebex.peltebex_polarbear.boe;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.video.ControlActivity;
import com.peltebex.peltebex_polarbear.boe.video.VideoActivity;
import com.peltebex.peltebex_polarbear.boe.video.bean.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Casting a case video: the TV icon lists the receivers found, choosing one connects and opens the remote control. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    @Test
    public void castVideoToReceiverAndPauseIt() throws Exception {
        // The receiver list that the device dialog shows is seeded here, before the player opens.
        LelinkServiceManager.RECEIVERS.add(new LelinkServiceInfo("Living room TV", "127.0.0.1", "Lelink,DLNA"));
        VideoItem video = new VideoItem("Garden wedding");
        // A loopback address on port 9; the test checks only the title and button states, not the
        // stream.
        video.url = "http://127.0.0.1:9/garden.mp4";
        List<VideoItem> videos = new ArrayList<>();
        videos.add(video);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivity.start(host, videos, 0, "Cases");
        final Activity player = launch(nextStarted(host));

        player.findViewById(R.id.iv_tv).performClick();
        // The TV icon opens a dialog that lists the seeded receiver by name.
        assertTrue(waitFor(() -> shownText(player).contains("Living room TV"), 3000));
        RecyclerView devices = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_device);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] next = new Intent[1];
        // The control screen may start after the click has returned, so nextStarted is polled
        // until it gives an intent.
        assertTrue(waitFor(() -> (next[0] = nextStarted(player)) != null, 3000));
        assertEquals(ControlActivity.class.getName(), next[0].getComponent().getClassName());

        final Activity control = launch(next[0]);
        assertTrue(shownText(control).contains("Garden wedding"));
        // The test polls until the pause button is visible before pressing it.
        assertTrue(waitFor(() -> control.findViewById(R.id.iv_pause).getVisibility() == View.VISIBLE, 3000));
        control.findViewById(R.id.iv_pause).performClick();
        // Pausing swaps the buttons at once: play becomes visible and pause is gone.
        assertEquals(View.VISIBLE, control.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, control.findViewById(R.id.iv_pause).getVisibility());
    }
}
