/*
 * Robolectric tests cover the V2 proposal search screen against a local backend that answers hot
 * words with one word ("Forest") and template searches with one template ("Spring garden"). setUp
 * logs in with an invitation auth, and tearDown stops the server. Both tests go through
 * searchSpring, which opens the screen and waits for the hot words. It then submits "Spring" from
 * the keyboard and waits for the template to show. Each test then checks either the sent request
 * or the history panel.
 */
package com.peltebex.peltebex_polarbear.proposal;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchProposalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        // Adds an invitation auth to the stored login; this only works if LOGIN_JSON contains that
        // exact city text.
        logIn(app, LOGIN_JSON.replace("\"city\":\"310100\"}", "\"city\":\"310100\",\"invitation\":{\"auth\":\"inv-1\"}}"));
        answer(data, "app/search/word", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[\"Forest\"]}}");
        answer(data, "invitation/proposal/template", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"t1\",\"title\":\"Spring garden\",\"subtitle\":\"Pastel tables\",\"type\":1}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Searching proposals lists the templates the backend finds for the typed words; hot words are offered first. */
    @Test
    public void searchListsProposals() throws Exception {
        searchSpring();
        // The typed words reach the backend as the title parameter of the last request.
        assertEquals("Spring", backend.requests().get(backend.requests().size() - 1).param("title"));
    }

    /** Back on the search panel after a search, the history shows the word just searched. */
    @Test
    public void searchedWordShowsInHistory() throws Exception {
        final Activity page = searchSpring();
        EditText search = page.findViewById(R.id.etSearch);
        // Submitting an empty box brings back the search panel rather than sending a search.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_history_layout).getVisibility());
        ViewGroup history = page.findViewById(R.id.flow_history_search);
        // Only one word has been searched, so the history's first child must be it.
        assertEquals("Spring", ((TextView) history.getChildAt(0)).getText().toString());
    }

    /** Opens the search (hot words first) and searches "Spring": the screen once its proposals show. */
    private Activity searchSpring() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchProposalActivityV2.start(from);
        final Activity page = launch(nextStarted(from));
        // Waiting for the hot word first makes sure the screen has loaded before typing.
        assertTrue(waitFor(() -> shownText(page).contains("Forest"), 5000));

        EditText search = page.findViewById(R.id.etSearch);
        search.setText("Spring");
        // Fires the keyboard's search action, the same path a user's search key takes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> shownText(page).contains("Spring garden"), 5000));
        return page;
    }
}
