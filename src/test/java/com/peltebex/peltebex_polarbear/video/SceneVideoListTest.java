/*
 * Tests the scene video list screen against a local BackendServer whose video list endpoint
 * answers with two entries, 41 then 42. Each test starts the screen through its start helper from
 * a plain activity, launches the resulting intent and waits for the titles to appear. The sort
 * test walks every fragment of the screen and opens each list tab's sort popup to pick an option.
 * It then checks in the server's request log that both tabs asked again with the new sort.
 */
package com.peltebex.peltebex_polarbear.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.video.fragment.SceneVideoListFragment;
import com.peltebex.peltebex_polarbear.video.fragment.WeddingShowListFragment;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneVideoListTest {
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
        // The videos come in the order 41, 42, and the detail test relies on 41 being the card it
        // finds first.
        answer(data, "app/scene/video", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"41\",\"title\":\"Lakeside ceremony\",\"video_cover\":\"\"},{\"id\":\"42\",\"title\":\"Garden hall\",\"video_cover\":\"\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The scene video screen lists the videos it was given; tapping one opens its detail. */
    @Test
    public void listsVideosAndOpensDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SceneVideoListActivity.start(from);
        final Activity page = launch(nextStarted(from));
        assertTrue(waitFor(() -> shownText(page).contains("Garden hall"), 5000));
        assertTrue(shownText(page).contains("Lakeside ceremony"));

        // findViewById returns the first cv_main in the view tree, expected to be the card for
        // video 41, so the detail intent must carry id 41.
        page.findViewById(R.id.cv_main).performClick();
        Intent detail = nextStarted(page);
        assertEquals(SceneVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("41", detail.getStringExtra("id"));
    }

    /** Picking "by name" in either tab's sort popup reloads that tab's list with that order. */
    @Test
    public void sortChoiceIsSent() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SceneVideoListActivity.start(from);
        final Activity page = launch(nextStarted(from));
        assertTrue(waitFor(() -> shownText(page).contains("Garden hall"), 5000));
        for (Fragment tab : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            // Only the two list fragment types are handled; any other fragment in the manager is
            // skipped.
            if (tab instanceof SceneVideoListFragment || tab instanceof WeddingShowListFragment) {
                tab.getView().findViewById(R.id.iv_sort).performClick();
                // Idling the main looper lets the popup show before the latest popup window is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.rv_main);
                // The second option in the popup's list is picked, which the test expects to send
                // sort 1.
                options.getChildAt(1).performClick();
            }
        }
        // Passes once requests with sort 1 carry two different type values, one per tab. distinct
        // keeps repeated requests from the same tab from counting twice.
        assertTrue(waitFor(() -> backend.requests().stream().filter(r -> "1".equals(r.param("sort")))
                .map(r -> r.param("type")).distinct().count() == 2, 5000));
    }
}
