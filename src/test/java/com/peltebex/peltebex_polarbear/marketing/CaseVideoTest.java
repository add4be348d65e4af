/*
 * Checks the case-video screen's category tabs and video lists against a local BackendServer.
 * setUp serves one category, id 5, and a two-video list whose videos have neither cover nor
 * source. Each test opens CaseVideoActivity from a bare activity and waits for the list. It then
 * checks the shown text, the query parameters the server recorded, or which detail screen a tap
 * starts.
 */
package com.peltebex.peltebex_polarbear.marketing;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoHorizontalDetailActivity;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoVerticalDetailActivity;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;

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
public class CaseVideoTest {
    /**
     * Each test gets its own data folder, so the dynamics test's rewritten category reply stays
     * within that test.
     */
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
        answer(data, "app/share/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"5\",\"name\":\"Halls\",\"has_new\":\"0\"}]}}");
        // Empty cover and video_src on both videos, the case the tap test needs.
        answer(data, "app/video", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"v1\",\"cover\":\"\",\"video_src\":\"\"},{\"id\":\"v2\",\"cover\":\"\",\"video_src\":\"\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The case video screen shows a tab per category and the videos of the first one. */
    @Test
    public void listsVideosOfCategory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaseVideoActivity.start(from);
        final Activity page = launch(nextStarted(from));
        // The list is looked up again on each poll and null-checked, since it may not be found
        // right after launch; two children means both videos are laid out.
        assertTrue(waitFor(() -> page.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() == 2, 5000));
        assertTrue(shownText(page).contains("Halls"));
        // The newest recorded request is the video list, and its cate_id comes from the only tab,
        // id 5.
        assertEquals("5", backend.requests().get(backend.requests().size() - 1).param("cate_id"));
    }

    /** A video without a cover still opens its detail screen on a tap, in either template. */
    @Test
    public void videoWithoutCoverOpensDetail() throws Exception {
        SplashActivity.initFlagKey = "isSplashInit"; // the app was started by its splash screen
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaseVideoActivity.start(from);
        final Activity page = launch(nextStarted(from));
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 2, 5000));
        list.getChildAt(0).performClick();
        // Tapping the first video of the default template starts the portrait detail screen.
        assertEquals(CaseVideoVerticalDetailActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // The top bar's right title switches template. The wait needs the newest request to ask
        // is_landscape=1 and the last item to be laid out before it is tapped.
        page.findViewById(R.id.topBarRightTitle).performClick();
        assertTrue(waitFor(() -> "1".equals(backend.requests().get(backend.requests().size() - 1).param("is_landscape"))
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null, 5000));
        // getItemCount() - 1 is position 1 here, the second video of the landscape list.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(CaseVideoHorizontalDetailActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    /** The "0" category is the video dynamics feed: it lists who shared which video. */
    @Test
    public void listsVideoDynamics() throws Exception {
        // Category id 0 replaces setUp's category, and the screen then shows the reply of
        // app/share/dynamic instead of the video list.
        answer(new File(tmp.getRoot(), "data"), "app/share/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"0\",\"name\":\"Dynamics\",\"has_new\":\"0\"}]}}");
        answer(new File(tmp.getRoot(), "data"), "app/share/dynamic", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"d1\",\"username\":\"Ann\",\"text\":\"Our hall tour\",\"friend_time\":\"today\",\"video\":\"\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CaseVideoActivity.start(from);
        final Activity page = launch(nextStarted(from));
        // Waiting on the shared text, then checking the user name, shows both fields of the single
        // dynamic entry reach the screen.
        assertTrue(waitFor(() -> shownText(page).contains("Our hall tour"), 5000));
        assertTrue(shownText(page).contains("Ann"));
    }
}
