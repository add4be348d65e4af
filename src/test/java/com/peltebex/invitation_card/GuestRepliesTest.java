/*
 * Covers the guest replies screen. Canned replies are set for the user's cards, the news count and
 * the guest list, and the screen is started from a bare host activity. One test checks that both
 * blessings and the counted tab title are shown. The other taps the action icon on an unanswered
 * blessing, chooses reply in the dialog, and expects the reply editor to start with that
 * blessing's id. Both tests wait for the list first, because it loads from the backend.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.peltebex.invitation_card.activity.GuestReturnActivity;
import com.peltebex.invitation_card.activity.GuestReturnEditActivity;
import com.peltebex.invitation_card.fragment.GuestWishFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The guests' answers to the cards: the blessings are listed under a tab that counts them. */
@RunWith(RobolectricTestRunner.class)
public class GuestRepliesTest {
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
    public void blessingsAreListed() throws Exception {
        answer(tmp.getRoot(), "invitation/mine", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"c1\",\"title\":\"我们的婚礼\"}]}}");
        // Both num here and the guest total below are 2, and the tab title is expected to read
        // 收到祝福(2).
        answer(tmp.getRoot(), "invitation/attend/news", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"num\":\"2\"}}");
        // The first entry is unread (is_read 0) and the second is read, so both states appear in
        // one list.
        answer(tmp.getRoot(), "invitation/guest", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"w1\",\"name\":\"小王\",\"created_at\":\"2026-12-01\",\"message\":\"百年好合\",\"number\":\"2\",\"is_read\":\"0\"},"
                + "{\"id\":\"w2\",\"name\":\"小李\",\"created_at\":\"2026-12-02\",\"message\":\"早生贵子\",\"number\":\"1\",\"is_read\":\"1\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuestReturnActivity.start(host);
        final Activity screen = launch(nextStarted(host));
        // Seeing the second message means the whole list has loaded; the text is then read once
        // more for the other checks.
        assertTrue(waitFor(() -> shownText(screen).contains("早生贵子"), 5000));
        String shown = shownText(screen);
        // The shown text is passed as the assertion message, so a failure prints what the screen
        // actually held.
        assertTrue(shown, shown.contains("百年好合"));
        assertTrue(shown, shown.contains("收到祝福(2)"));
    }

    @Test
    public void unansweredBlessingOpensTheReply() throws Exception {
        answer(tmp.getRoot(), "invitation/mine", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"c1\",\"title\":\"我们的婚礼\"}]}}");
        answer(tmp.getRoot(), "invitation/attend/news", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"num\":\"1\"}}");
        // if_reply 1 with an empty reply_content is the unanswered state this test relies on to
        // get the reply choice.
        answer(tmp.getRoot(), "invitation/guest", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"w1\",\"name\":\"小王\",\"created_at\":\"2026-12-01\",\"message\":\"百年好合\",\"number\":\"2\",\"is_read\":\"1\","
                + "\"if_reply\":\"1\",\"reply_content\":\"\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuestReturnActivity.start(host);
        final Activity screen = launch(nextStarted(host));
        assertTrue(waitFor(() -> shownText(screen).contains("百年好合"), 5000));

        // The list is reached through the fragment manager because it lives inside a
        // GuestWishFragment tab. If no such fragment is found, list stays null and the click below
        // throws.
        RecyclerView list = null;
        for (Fragment tab : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (tab instanceof GuestWishFragment) {
                list = ((GuestWishFragment) tab).recyclerView;
            }
        }
        // The row's iv_delete icon opens a dialog of actions; the reply action, tv_return, is then
        // tapped in that dialog.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_return).performClick();
        // nextStarted returns the intent the screen fired; a null here means the tap started
        // nothing, which the assertion reports.
        Intent reply = nextStarted(screen);
        assertNotNull("the reply screen did not open", reply);
        assertEquals(GuestReturnEditActivity.class.getName(), reply.getComponent().getClassName());
        // The id w1 is passed under the key invitationId, the same extra GuestReplyTest supplies
        // when it starts the editor directly.
        assertEquals("w1", reply.getStringExtra("invitationId"));
    }
}
