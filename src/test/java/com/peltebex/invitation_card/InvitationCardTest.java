/*
 * Walks the card module from the home page. Home shows a nav entry whose value names the invite
 * page, and tapping it opens the card list, which loads two cards from the backend. The test opens
 * the first card in the editor, then deletes the second after confirming the dialog, checking for
 * a DELETE to its path and one row left. Finally it taps create, which must start the template
 * chooser. The card list stays open throughout, so every step reads intents and requests from that
 * same screen.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.invitation_card.activity.ChooseImageTypeActivity;
import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;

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
import static org.junit.Assert.assertTrue;

/** The card module's entry from home: the user's cards, opened, deleted, and a new one begun. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(tmp.getRoot());
        Application app = CardTestSupport.linkHost();
        // After linkHost, setUp logs in again below with the same card token plus status "1".
        pointAppAt(app, backend.baseUrl());
        // Home's CRM tab reads the user's status.
        logIn(app, LOGIN_JSON.replace("\"token\":\"t-1\",", "\"token\":\"t-1\",\"status\":\"1\",")
                .replace("\"city\":\"310100\"}", "\"city\":\"310100\",\"invitation\":{\"auth\":\"card-token\"}}"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void inviteEntryListsCardsThatOpenDeleteAndCreate() throws Exception {
        // Home's nav list holds a single entry whose value asks for the invite page; it is the
        // first child of recycler_cate, tapped below.
        answer(tmp.getRoot(), "app/home/v4", "{\"iRet\":\"1\",\"data\":{\"ad\":{\"bear_app_index_top\":[],"
                + "\"bear_app_index_nav\":[{\"title\":\"电子请柬\",\"type\":\"app\",\"value\":\"{\\\"page\\\":\\\"invite\\\"}\"}]},"
                + "\"message\":{\"unread_num\":\"0\",\"list\":[]},\"market\":{\"title\":\"营销\",\"item\":[]}}}");
        answer(tmp.getRoot(), "invitation/mine", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":["
                + "{\"id\":\"c1\",\"title\":\"我们的婚礼\"},{\"id\":\"c2\",\"title\":\"订婚宴\"}]}}");
        // Reply for deleting card c2; its info field carries the success message.
        answer(tmp.getRoot(), "invitation/c2", "{\"iRet\":\"1\",\"info\":\"删除成功\"}");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(home).contains("电子请柬"), 5000));
        ((RecyclerView) home.findViewById(R.id.recycler_cate)).getChildAt(0).performClick();

        final Activity cards = launch(nextStarted(home));
        final RecyclerView list = cards.findViewById(R.id.recyclerView);
        // Two rows, one for each card in the reply, show that the list has loaded.
        assertTrue(waitFor(() -> list.getChildCount() == 2, 5000));
        // Tapping mCardView on row 0 opens card c1, whose id the editor intent carries under
        // current_invitation_id.
        list.getChildAt(0).findViewById(R.id.mCardView).performClick();
        Intent editor = nextStarted(cards);
        assertEquals(EditCardHomeWebViewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("c1", editor.getStringExtra("current_invitation_id"));

        // The delete icon on row 1 targets c2 and first asks in a MaterialDialog; the positive
        // button confirms it.
        list.getChildAt(1).findViewById(R.id.mImageDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The row count falling to one shows that the list dropped the card after the reply.
        assertTrue(waitFor(() -> list.getChildCount() == 1, 5000));
        // The delete is the last request, because the home and list loads came before it.
        BackendServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("DELETE", sent.method);
        assertEquals("/invitation/c2", sent.path);

        cards.findViewById(R.id.tv_create_card).performClick();
        assertEquals(ChooseImageTypeActivity.class.getName(), nextStarted(cards).getComponent().getClassName());
    }
}
