/*
 * Starts the add-page screen for card c1 from a bare host, with canned replies for the page
 * categories and both page template paths. It waits for the grid to show two templates and taps
 * the second. It then expects the screen to finish after a POST to the card's page path carrying
 * page_id tp2. The same page list is served under both template paths, so the grid holds two
 * entries whichever path the screen reads.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.peltebex.invitation_card.activity.edit.AddNewPageActivity;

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

/** Adding a page to a card: the pages of a category are offered, and the chosen one is added to the card. */
@RunWith(RobolectricTestRunner.class)
public class PageAddTest {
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
    public void chosenPageIsAdded() throws Exception {
        String pages = "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":[{\"id\":\"tp1\",\"type\":\"page\",\"cover\":\"\"},"
                + "{\"id\":\"tp2\",\"type\":\"page\",\"cover\":\"\"}]}}";
        // A single category gives the screen one tab to load pages for.
        answer(tmp.getRoot(), "invitation/template/page/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"label\":\"正文\",\"value\":\"body\"}]}}");
        answer(tmp.getRoot(), "invitation/template/page/current", pages);
        answer(tmp.getRoot(), "invitation/template/page", pages);
        // The reply describes the new page p9; the test relies only on it being a success.
        answer(tmp.getRoot(), "invitation/c1/page", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"p9\",\"type\":\"page\",\"status\":\"1\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddNewPageActivity.start(host, "c1", "t1");
        final Activity screen = launch(nextStarted(host));
        // The grid is looked up inside the wait because it may not exist yet when the screen first
        // shows; a null grid counts as not ready.
        assertTrue(waitFor(() -> {
            RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler_grid);
            return grid != null && grid.getChildCount() == 2;
        }, 5000));

        ((RecyclerView) screen.findViewById(R.id.recycler_grid)).getChildAt(1).performClick();
        // The test waits for finishing, since the screen closes once the page has been added.
        assertTrue(waitFor(screen::isFinishing, 5000));
        // The last request is the add, coming after the category and template loads.
        BackendServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("POST", sent.method);
        assertEquals("/invitation/c1/page", sent.path);
        // Child 1 is the second template, so page_id is tp2.
        assertEquals("tp2", sent.param("page_id"));
    }
}
