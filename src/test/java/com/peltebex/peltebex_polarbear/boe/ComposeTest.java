/*
 * Walks ComposeActivity for hotel 11 against a local BackendServer: the hall list comes from
 * vr/hall and a hall's plans from vr/goods. A table-count step follows, whose button starts
 * UnityPlayerActivity. openPlansOfHotel11 answers both paths, opens the screen and picks the only
 * hall, so each test begins on the plan list. Lists are reached through fragments tagged with
 * their class names. After each tab or item click the main looper is idled, so the fragment change
 * has run before the asserts.
 */
package com.peltebex.peltebex_polarbear.boe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.compose.ComposeActivity;
import com.peltebex.peltebex_polarbear.boe.compose.fragment.HallListFragment;
import com.peltebex.peltebex_polarbear.boe.compose.fragment.PlanListFragment;
import com.peltebex.peltebex_polarbear.manager.PreferenceHelper;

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

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Composing a 3D scene from a hotel: hall, plan and a table count that the hall's size caps. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // The screens before this one have opened the app's preference file (HaloPreferenceUtil keeps it).
        PreferenceHelper.getString(app, "marry_table");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void hallPlanAndCappedTableCountOpenThe3dScene() throws Exception {
        final Activity compose = openPlansOfHotel11();
        // The first request is the hall list, asked for with the hotel id that startWithHotel was
        // given.
        assertEquals("11", backend.requests().get(0).param("hotel_id"));
        firstItem(compose, PlanListFragment.class).findViewById(R.id.rl_out).performClick();
        // Idling runs the pending fragment change that shows the table step.
        shadowOf(compose.getMainLooper()).idle();

        EditText tables = (EditText) compose.findViewById(R.id.et_table_num);
        // The hall allows 20 tables, so 25 is cut to 20 and a toast names the limit.
        tables.setText("25");
        assertEquals("20", tables.getText().toString());
        assertEquals("最大桌数为20桌哦", ShadowToast.getTextOfLatestToast());
        compose.findViewById(R.id.tv_btn_compose_vr).performClick();
        Intent scene = nextStarted(compose);
        assertEquals(UnityPlayerActivity.class.getName(), scene.getComponent().getClassName());
        // The scene receives the plan's version v9, not its id 9.
        assertEquals("v9", scene.getStringExtra("unity_3d_model_plan_id"));
        assertEquals("20", scene.getStringExtra("unity_3d_model_table"));
    }

    @Test
    public void planTabBeforeChoosingAPlanStaysOnPlansAndHallTabGoesBack() throws Exception {
        final Activity compose = openPlansOfHotel11();

        // No plan chosen yet: the plan tab does not open the table step, whose button would start the scene without a plan.
        compose.findViewById(R.id.ll_plan).performClick();
        shadowOf(compose.getMainLooper()).idle();
        // The table step was never added, so its input cannot be found.
        assertNull(compose.findViewById(R.id.et_table_num));
        assertTrue(shownText(compose).contains("Ocean theme"));

        // The hall tab goes back to the hall list.
        compose.findViewById(R.id.ll_hall).performClick();
        shadowOf(compose.getMainLooper()).idle();
        FragmentManager fragments = ((FragmentActivity) compose).getSupportFragmentManager();
        // The hall list is showing again and the plan list is hidden.
        assertFalse(fragments.findFragmentByTag(HallListFragment.class.getName()).isHidden());
        assertTrue(fragments.findFragmentByTag(PlanListFragment.class.getName()).isHidden());
    }

    /** Opens composing for hotel 11, whose one hall has one plan, and picks the hall: the plan list shows. */
    private Activity openPlansOfHotel11() throws Exception {
        // The hall's table_num of 20 is the cap that the table step applies.
        answer(tmp.getRoot(), "vr/hall", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"total\":1,\"list\":[{\"id\":\"5\","
                + "\"name\":\"Crystal Hall\",\"table_num\":\"20\",\"hall_area\":\"600\",\"hall_height\":\"8\",\"pillar_num\":\"0\"}]}}");
        answer(tmp.getRoot(), "vr/goods", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"total\":1,\"list\":[{\"id\":\"9\","
                + "\"title\":\"Blue Sea\",\"subtitle\":\"Ocean theme\",\"version\":\"v9\"}]}}");
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        ComposeActivity.startWithHotel(menu, "11");
        final Activity compose = launch(nextStarted(menu));
        assertTrue(waitFor(() -> shownText(compose).contains("Crystal Hall"), 5000));
        // The hall list's first row is the only hall; clicking it loads that hall's plans.
        firstItem(compose, HallListFragment.class).performClick();
        assertTrue(waitFor(() -> shownText(compose).contains("Ocean theme"), 5000));
        return compose;
    }

    /**
     * Returns the first row of the RecyclerView in the fragment tagged with the given class's
     * name; the row must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static android.view.View firstItem(Activity activity, Class<?> fragment) {
        RecyclerView list = (RecyclerView) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(fragment.getName()).getView().findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
