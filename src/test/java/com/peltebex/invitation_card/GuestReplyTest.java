/*
 * Starts the reply editor directly with an intent holding invitationId w9, types a reply and taps
 * commit. It then waits for the canned reply's info text to appear as a toast, and checks that the
 * request carried the typed content and the id. No host activity is needed because the intent is
 * built by hand.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.peltebex.invitation_card.activity.GuestReturnEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply to a guest's blessing: the typed reply is sent and the answer shown. */
@RunWith(RobolectricTestRunner.class)
public class GuestReplyTest {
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
    public void replyIsSentAndAnswered() throws Exception {
        answer(tmp.getRoot(), "invitation/attend/reply", "{\"iRet\":\"1\",\"info\":\"回复成功\"}");
        // linkHost is called again here, which logs in once more; the application it returns
        // serves as the intent's context.
        Intent intent = new Intent(CardTestSupport.linkHost(), GuestReturnEditActivity.class).putExtra("invitationId", "w9");
        Activity screen = Robolectric.buildActivity(GuestReturnEditActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_content)).setText("谢谢祝福");
        screen.findViewById(R.id.btn_confirm_commit).performClick();
        // The toast text equals the info field of the canned reply, so seeing it shows that the
        // reply came back and was handled.
        assertTrue(waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The first recorded request is expected to be the reply, since the editor loads nothing
        // before commit.
        BackendServer.Request sent = backend.requests().get(0);
        assertEquals("谢谢祝福", sent.param("content"));
        assertEquals("w9", sent.param("id"));
    }
}
