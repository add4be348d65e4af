/*
 * Drives the card music screen against a local backend. Canned replies are set for the category
 * list, the music list and card c1's music path. The screen is started from a bare host activity
 * with the card's current music, m0. The test picks the second entry and confirms, then checks the
 * last request the backend received and the result intent the screen leaves. JUnit runs setUp
 * before the test, so the backend is already up and the app points at it.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.peltebex.invitation_card.activity.setting.CardMusicActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** A card's music: the pieces of a category are listed, and the chosen one is saved for the card. */
@RunWith(RobolectricTestRunner.class)
public class CardMusicTest {
    /**
     * Root folder handed to the backend; the canned replies are set under it, and JUnit removes it
     * after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(tmp.getRoot());
        // linkHost logs in a user who has a card token, and the app is then pointed at the local
        // backend so the screen's requests reach it.
        pointAppAt(CardTestSupport.linkHost(), backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void chosenMusicIsSaved() throws Exception {
        answer(tmp.getRoot(), "invitation/music/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"label\":\"浪漫\",\"value\":\"r\"}]}}");
        answer(tmp.getRoot(), "invitation/music", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"m1\",\"name\":\"婚礼进行曲\",\"url\":\"\"},{\"id\":\"m2\",\"name\":\"卡农\",\"url\":\"\"}]}}");
        // Reply for saving the chosen music to card c1; it carries no data, only the result code
        // and an empty info.
        answer(tmp.getRoot(), "invitation/c1/music", "{\"iRet\":\"1\",\"info\":\"\"}");
        CardV2MusicData current = new CardV2MusicData();
        current.id = "m0";
        current.name = "默认";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardMusicActivity.start(host, "c1", current);
        // start fires an intent from the plain host; nextStarted takes that intent and launch
        // builds the screen under test from it.
        final Activity screen = launch(nextStarted(host));
        // The list loads from the backend, so the test waits up to five seconds for the second
        // name before touching any row.
        assertTrue(waitFor(() -> shownText(screen).contains("卡农"), 5000));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Row 1 is the second piece, id m2, so the save request must carry music_id m2 rather than
        // the current m0.
        list.getChildAt(1).performClick();
        screen.findViewById(R.id.topBarRightTitle).performClick();
        assertTrue(waitFor(screen::isFinishing, 5000));
        // The last request is taken because the category and music loads came first.
        BackendServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("/invitation/c1/music", sent.path);
        assertEquals("m2", sent.param("music_id"));
        // The chosen music also goes back to the caller as a serializable extra under
        // CARD_MUSIC_DATA_KEY, so its name must match the picked row.
        CardV2MusicData saved = (CardV2MusicData) shadowOf(screen).getResultIntent().getSerializableExtra(CardMusicActivity.CARD_MUSIC_DATA_KEY);
        assertEquals("卡农", saved.name);
    }
}
