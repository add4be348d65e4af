/*
 * Opens the card settings screen for card c1, with music m1 handed in, and checks that the music
 * name is shown and the blessing switch starts unselected. It then taps the switch and expects a
 * PATCH request with type on and the switch to become selected. Only the barrage path has a canned
 * reply, and the test reads the first recorded request, so that request must be the switch call.
 */
package com.peltebex.invitation_card;

import android.app.Activity;

import com.peltebex.invitation_card.activity.setting.CardSettingHomeActivity;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.bean.CardV2MusicData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A card's settings: the music shown, and the blessing barrage switched through the backend. */
@RunWith(RobolectricTestRunner.class)
public class CardSettingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(CardTestSupport.linkHost(), backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void barrageIsSwitchedOn() throws Exception {
        answer(tmp.getRoot(), "invitation/c1/barrage", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"status\":true}}");
        CardV2MusicData music = new CardV2MusicData();
        music.id = "m1";
        music.name = "婚礼进行曲";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The music bean is passed straight in, so its name can be shown without any music request
        // to the backend.
        CardSettingHomeActivity.start(host, "c1", new CardUserData(), music, "0");
        final Activity screen = launch(nextStarted(host));
        assertTrue(shownText(screen).contains("婚礼进行曲"));
        // The switch must start off; otherwise the later wait for a selected state would prove
        // nothing.
        assertTrue(!screen.findViewById(R.id.iv_bless_select).isSelected());

        screen.findViewById(R.id.iv_bless_select).performClick();
        // The test waits rather than checking at once, because the selected state is expected only
        // after the backend's reply with status true.
        assertTrue(waitFor(() -> screen.findViewById(R.id.iv_bless_select).isSelected(), 5000));
        // Index 0 is read because the tap is expected to be the only request this screen sends.
        BackendServer.Request sent = backend.requests().get(0);
        assertEquals("PATCH", sent.method);
        assertEquals("on", sent.param("type"));
    }
}
