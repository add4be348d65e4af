/*
 * Robolectric tests that start a local backend in a temporary folder, point the logged-in app at
 * it, and give canned replies per path before opening the sales report screens. Each test then
 * waits for text to show, clicks views, and checks the screen text and the requests the backend
 * recorded, such as their query parameters and their count.
 */
package com.peltebex.peltebex_polarbear.crm.report;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.detail.SaleDepartmentFragment;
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

import java.util.ArrayList;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sales report: a department's report shows the figures given, a figure's tips open from its title, and the week tab asks for the weekly report; the sales department page lists its ranks. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Gives each test its own folder: setUp starts the backend on its root, and the answer calls
     * are handed the same root, so replies from one test do not reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity.initFlagKey = "isSplashInit";
        // Started fresh for each test; tearDown stops it, so the next test begins with no recorded
        // requests.
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void departmentReportShowsFiguresAndSwitchesToWeeks() throws Exception {
        // A lone department comes unmarked; it is still the one whose tabs are asked for.
        answer(tmp.getRoot(), "ding/operate/statement/department", "{\"iRet\":\"1\",\"info\":\"\",\"data\":[{\"id\":\"1\",\"title\":\"销售部\"}]}");
        // The menu's only child is a role with value r1; the checks below expect that value as the
        // role parameter of the report request.
        answer(tmp.getRoot(), "ding/operate/statement/menu", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"type\":\"dept\",\"label\":\"\",\"value\":\"\",\"key\":\"\","
                + "\"child\":[{\"type\":\"role\",\"label\":\"\",\"value\":\"r1\",\"key\":\"销售一组\",\"child\":[]}]}}");
        // One big figure whose value, balance and tips are the strings checked on screen and in
        // the tips dialog.
        answer(tmp.getRoot(), "ding/sell/statement", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"is_over_data\":\"0\",\"big\":[{\"title\":\"签单金额\","
                + "\"value\":\"12万\",\"subtitle\":\"较上期\",\"balance\":\"+5%\",\"state\":\"1\",\"tips\":\"已签合同的总额\"}]}}");
        final Activity report = Robolectric.buildActivity(ReportSaleDepartmentActivity.class).setup().get();
        // The value "12万" only comes from the statement reply, so this waits up to 5000 ms for the
        // report itself to be drawn.
        assertTrue(waitFor(() -> shownText(report).contains("12万"), 5000));
        String shown = shownText(report);
        assertTrue(shown, shown.contains("销售部") && shown.contains("签单金额") && shown.contains("+5%"));
        // The three tabs must appear in this order, one per line of the shown text.
        assertTrue(shown, shown.contains("日\n周\n月"));
        // The newest recorded request is the report: role r1 from the menu and type day, so day is
        // the tab asked for at start.
        BackendServer.Request first = backend.requests().get(backend.requests().size() - 1);
        assertEquals("r1", first.param("role"));
        assertEquals("day", first.param("type"));

        // A figure with tips opens them from its title.
        ArrayList<View> titles = new ArrayList<>();
        // Collects every view whose text contains the title; the first one found is the one
        // clicked.
        report.getWindow().getDecorView().findViewsWithText(titles, "签单金额", View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        // Passes only if the title followed by the figure's tips now shows in a dialog.
        assertTrue(shownText(report).contains("[dialog]\n签单金额\n已签合同的总额"));

        // Counting the requests first makes the week request the one at index before, whatever
        // came earlier.
        int before = backend.requests().size();
        report.findViewById(R.id.tv_week).performClick();
        assertTrue(waitFor(() -> backend.requests().size() > before, 5000));
        assertEquals("week", backend.requests().get(before).param("type"));
    }

    /** A department reply with no list (data null) is taken as an empty one: the screen stays and asks for no tabs. */
    @Test
    public void departmentReplyWithoutListKeepsTheScreen() throws Exception {
        // data is null rather than an empty list, and the screen must cope with it without
        // finishing.
        answer(tmp.getRoot(), "ding/operate/statement/department", "{\"iRet\":\"1\",\"info\":\"\",\"data\":null}");
        final Activity report = Robolectric.buildActivity(ReportSaleDepartmentActivity.class).setup().get();
        // Waits for the first request, then lets a further second pass on a never-true condition,
        // so any follow-up tab request would have time to be recorded.
        assertTrue(waitFor(() -> !backend.requests().isEmpty(), 5000));
        waitFor(() -> false, 1000);
        assertTrue(!report.isFinishing());
        // Exactly one request, the department list, with no menu or statement call after it.
        assertEquals(1, backend.requests().size());
        assertEquals("/ding/operate/statement/department", backend.requests().get(0).path);
    }

    /** The sales department page opens with its rank categories at the top. */
    @Test
    public void saleDepartmentPageShowsItsRanks() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and idling the main looper then runs the work
        // it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                SaleDepartmentFragment.newInstance("u1")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shownText(host);
        // No reply is set in this test, yet the first category and its name must show as adjacent
        // lines.
        assertTrue(shown, shown.contains("cate0\nname0"));
    }
}
