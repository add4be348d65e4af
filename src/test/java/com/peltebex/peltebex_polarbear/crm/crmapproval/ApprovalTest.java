/*
 * Runs the approval screens under Robolectric against a local backend started for each test on a
 * temporary folder, whose replies each test sets per request path before opening a screen. The
 * first test goes from the home's kinds to a kind's list and checks the type the list asked for.
 * The second opens one approval's detail as its approver, passes it through the note page, and
 * looks for the accept request among everything the backend received. setUp points the app at the
 * backend before logging in, and tearDown stops the backend after each test.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.fragment.CrmApprovalListFragment;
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

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Approvals: the approval home's kinds, a kind's list, and approving one from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    /**
     * A fresh folder per test; the backend is started on it and each answer call is given it, so
     * replies set by one test do not carry over to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // initFlagKey is a static field, so it is set again before each test rather than left to
        // whatever an earlier test put there.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // The login reply gains dingtalk_user_id d7, the same id the detail reply below names as
        // approver_user_id, which makes the logged-in user that approval's approver.
        logIn(app, LOGIN_JSON.replace("\"name\":\"Ann\"", "\"name\":\"Ann\",\"dingtalk_user_id\":\"d7\""));
    }

    @After
    public void tearDown() {
        // Runs after every test, a failed one included, so no backend is left running into the
        // next test.
        backend.stop();
    }

    /** The home shows the kinds given with their counts; a kind opens its list, which shows the approvals given. */
    @Test
    public void homeKindOpensItsApprovalList() throws Exception {
        // Two kinds are given: 采购审批 of type supply with count 3 in the type group, and 订单审批 in the
        // order group. The list reply's own item type, hotel, plays no part in the type check at
        // the end of this test.
        answer(tmp.getRoot(), "ding/approval/home", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{"
                + "\"type\":[{\"name\":\"采购审批\",\"cover\":\"\",\"type\":\"supply\",\"count\":3}],"
                + "\"order\":[{\"name\":\"订单审批\",\"cover\":\"\",\"type\":\"order_pay\",\"count\":0}],\"wineshop\":[]}}");
        answer(tmp.getRoot(), "ding/approval/v2", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"77\",\"type\":\"hotel\","
                + "\"title\":\"金茂酒店采购\",\"status\":\"0\",\"status_title\":\"待审批\",\"created_at\":\"2026-12-02\",\"subtitle\":\"李四提交\",\"approver\":{\"name\":\"王五\"}}]}}");
        final Activity home = Robolectric.buildActivity(CRMApprovalHomeActivity.class).setup().get();
        // Once the order-group kind is on screen the reply has been drawn; the next check needs
        // the name and the count as adjacent texts, 采购审批 followed by 3.
        assertTrue(waitFor(() -> shownText(home).contains("订单审批"), 5000));
        assertTrue(shownText(home).contains("采购审批\n3"));

        RecyclerView kinds = home.findViewById(R.id.rv_menu);
        // Position 0 is the supply kind, the first entry of the type group; the list page is only
        // started, not shown, so its intent is read from the home.
        kinds.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent listIntent = nextStarted(home);
        assertEquals(CrmApprovalListActivity.class.getName(), listIntent.getComponent().getClassName());

        // CrmApprovalListActivity's tab colours are hidden strings (Color.parseColor("") throws), so the list page it
        // makes for the kind runs in a plain host here.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The type extra the home put on the intent is handed on unchanged with an empty second
        // argument, and commitNow adds the page at once so the wait below can begin.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                CrmApprovalListFragment.newInstance(listIntent.getStringExtra("type"), "")).commitNow();
        assertTrue(waitFor(() -> shownText(host).contains("金茂酒店采购"), 5000));
        assertTrue(shownText(host).contains("待 王五 审批"));
        // The list's load has to be the last request the backend saw; its type parameter shows
        // that the tapped kind's type, supply, reached the list.
        assertEquals("supply", backend.requests().get(backend.requests().size() - 1).param("type"));
    }

    /** The approver sees the detail with pass/refuse; passing opens the note page, whose send approves it and closes. */
    @Test
    public void approverPassesFromTheDetail() throws Exception {
        answer(tmp.getRoot(), "ding/approval/v2/alt/77", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"77\",\"type\":\"hotel\","
                + "\"type_title\":\"酒店采购审批\",\"status\":\"0\",\"status_title\":\"待审批\",\"approver_user_id\":\"d7\",\"dingtalk_user_id\":\"d1\","
                + "\"params\":{\"header\":[{\"type\":\"text\",\"label\":\"酒店\",\"value\":\"金茂酒店\"}],\"body\":{\"remark\":\"\",\"master\":[]}},"
                + "\"process\":[]}}");
        answer(tmp.getRoot(), "ding/approval/v2/alt2/77/accept", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{}}");
        // start is given the application, so the detail intent is read back from the application's
        // record of started activities.
        CrmApprovalDetailActivity.start(RuntimeEnvironment.getApplication(), "77");
        final Activity detail = launch(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(waitFor(() -> shownText(detail).contains("酒店采购审批"), 5000));
        assertTrue(shownText(detail).contains("待审批"));
        // The shown text doubles as the failure message; refuse and pass appear as adjacent texts
        // in that order, matching the approver set up in setUp.
        assertTrue(shownText(detail), shownText(detail).contains("拒绝\n通过"));

        // Pass opens the note page rather than sending at once; the note page's top-bar right
        // title is what sends.
        detail.findViewById(R.id.tv_btn_pass).performClick();
        final Activity note = launch(nextStarted(detail));
        note.findViewById(R.id.topBarRightTitle).performClick();
        assertTrue(waitFor(note::isFinishing, 5000));
        // Every request is checked and the results are ORed together, so the accept PATCH counts
        // wherever it falls in the list.
        boolean accepted = false;
        for (BackendServer.Request r : backend.requests()) {
            accepted |= r.method.equals("PATCH") && r.path.equals("/ding/approval/v2/alt2/77/accept");
        }
        assertTrue(accepted);
    }
}
