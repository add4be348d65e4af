/*
 * Robolectric tests of the article search screen against a local backend that answers the hot
 * words and one article. Each test calls searchHall to open the screen, wait for the hot words and
 * search "hall". It then checks the request, the history, or a tap on the result.
 */
package com.peltebex.peltebex_polarbear.marketing;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.article.ArticleSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // The hot word list has one entry, the text searchHall waits for before it types.
        answer(data, "app/search/word", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[\"Lanterns\"]}}");
        // The one found article has no share address, which the tap test relies on.
        answer(data, "app/article", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"a1\",\"title\":\"Ten hall ideas\",\"friend_time\":\"today\",\"share_num\":\"4\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Searching articles lists those the backend finds for the typed words; hot words are offered first. */
    @Test
    public void searchListsArticles() throws Exception {
        searchHall();
        // The newest request is the search, carrying the typed word as keyword.
        assertEquals("hall", backend.requests().get(backend.requests().size() - 1).param("keyword"));
    }

    /** A searched word shows at once in the history, offered again when the search box is emptied. */
    @Test
    public void searchedWordShowsInHistory() throws Exception {
        final Activity page = searchHall();
        EditText search = page.findViewById(R.id.etSearch);
        // Searching with an empty box brings back the history.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Splitting into whole lines means only an exact "hall" line matches, not the article
        // title that contains the word.
        assertTrue(Arrays.asList(shownText(page).split("\n")).contains("hall"));
    }

    /** Tapping a found article that has no share address says so. */
    @Test
    public void articleWithoutAddressSaysSo() throws Exception {
        final Activity page = searchHall();
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the search (hot words first) and searches "hall": the screen once its articles show. */
    private Activity searchHall() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleSearchActivity.start(from);
        final Activity page = launch(nextStarted(from));
        // The hot words must show first, so the page's first load is done before the search is
        // typed.
        assertTrue(waitFor(() -> shownText(page).contains("Lanterns"), 5000));

        EditText search = page.findViewById(R.id.etSearch);
        search.setText("hall");
        // Sends the search action the same way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> shownText(page).contains("Ten hall ideas"), 5000));
        return page;
    }
}
