/*
 * Runs the page sort screen on a card with three pages of types first, page and last, and deletes
 * the middle page after confirming the dialog. deleteMiddlePage holds the shared steps and waits
 * for the toast that echoes the canned reply's info. The two tests then read the grid's adapter.
 * An iRet of 1 leaves two pages and sends a DELETE naming p2; an iRet of 0 leaves all three.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.invitation_card.activity.edit.SortDragPageActivity;
import com.peltebex.invitation_card.bean.CardV2Data;
import com.peltebex.invitation_card.bean.CardV2PageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The page order screen of a card: deleting a page asks first, then tells the backend and drops it. */
@RunWith(RobolectricTestRunner.class)
public class PageSortTest {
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

    /**
     * Builds a page bean with the given id and type and status "1"; the card's pages are handed to
     * the screen, not fetched.
     */
    private static CardV2PageBean page(String id, String type) {
        CardV2PageBean page = new CardV2PageBean();
        page.id = id;
        page.type = type;
        page.status = "1";
        return page;
    }

    @Test
    public void deletedPageIsSentAndDropped() throws Exception {
        GridView grid = deleteMiddlePage("{\"iRet\":\"1\",\"info\":\"删除成功\"}", "删除成功");
        // Index 0 is expected to be the delete, since the pages came in with the card.
        BackendServer.Request sent = backend.requests().get(0);
        assertEquals("DELETE", sent.method);
        assertEquals("p2", sent.param("page_id"));
        // The three pages less the deleted p2 leave two in the adapter.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void refusedDeleteKeepsThePage() throws Exception {
        GridView grid = deleteMiddlePage("{\"iRet\":\"0\",\"info\":\"删除失败\"}", "删除失败");
        // With iRet 0 the page is kept, so the adapter still counts three.
        assertEquals(3, grid.getAdapter().getCount());
    }

    /** Opens the sort screen on a three-page card, deletes the middle page after a yes, and waits for the answer's toast. */
    private GridView deleteMiddlePage(String reply, String toast) throws Exception {
        // The same path gets whichever reply the calling test passes, which decides whether the
        // delete succeeds.
        answer(tmp.getRoot(), "invitation/c1/page", reply);
        CardV2Data card = new CardV2Data();
        card.id = "c1";
        card.pages = new ArrayList<>();
        card.pages.add(page("p1", "first"));
        card.pages.add(page("p2", "page"));
        card.pages.add(page("p3", "last"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SortDragPageActivity.start(host, card);
        final Activity screen = launch(nextStarted(host));
        final GridView grid = (GridView) screen.findViewById(R.id.mDragView);
        // Waits until all three cells are laid out before one of them is clicked.
        assertTrue(waitFor(() -> grid.getChildCount() == 3, 3000));

        // Child 1 is the middle page p2, the one of type page.
        grid.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The toast shows the reply's info text, so it proves the reply was handled in both the
        // success and the refusal case.
        assertTrue(waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The grid is returned so each caller can count what is left in its adapter.
        return grid;
    }
}
