/*
 * Robolectric tests of the home activity against a local backend. setUp logs in with an altered
 * login reply and gives canned replies for the four tab endpoints; each test then opens the home
 * screen, waits for the backend's text to show, and taps through tabs and sections. A screen that
 * opens is checked by the class name of the next intent the home asked to start, and some tests
 * first swap in other home replies. A recursive tap helper finds views by their exact text.
 */
package com.peltebex.peltebex_polarbear.homepage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.WeddingBanquetActivity;
import com.peltebex.peltebex_polarbear.crm.MessageCenterActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.PurchaseHomeActivity;
import com.peltebex.peltebex_polarbear.manager.CrashReportHelper;
import com.peltebex.peltebex_polarbear.marketing.casevideo.CaseVideoHomeActivity;
import com.peltebex.peltebex_polarbear.proposal.MakeProposalActivity;
import com.peltebex.peltebex_polarbear.usercenter.SettingActivity;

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
import library.urlswitcher.UrlSwitcherPrefs;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home screen's four tabs, each on what the backend gives, and a tap in each. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // Adds status "1" after the token and an invitation auth after the city; each replace only
        // acts if that exact text is in LOGIN_JSON, and otherwise the login reply is used
        // unchanged.
        logIn(app, LOGIN_JSON.replace("\"token\":\"t-1\",", "\"token\":\"t-1\",\"status\":\"1\",")
                .replace("\"city\":\"310100\"", "\"city\":\"310100\",\"invitation\":{\"auth\":\"inv-1\"}"));
        // Home tab: one nav entry, two unread messages with one of them listed, and an empty
        // market block.
        answer(tmp.getRoot(), "app/home/v4", "{\"iRet\":\"1\",\"data\":{\"ad\":{\"bear_app_index_top\":[],\"bear_app_index_nav\":[{\"title\":\"找酒店\",\"type\":\"blank\"}]},"
                + "\"message\":{\"unread_num\":\"2\",\"list\":[{\"id\":\"5\",\"title\":\"付款审批待处理\",\"status\":\"0\",\"priority\":\"2\",\"type\":\"blank\"}]},"
                + "\"market\":{\"title\":\"新营销内容\",\"item\":[]}}}");
        // Replies for the mine, CRM and proposal tabs, each holding the one string a test later
        // waits for.
        answer(tmp.getRoot(), "app/user/my", "{\"iRet\":\"1\",\"data\":{\"name\":\"Ann\",\"company\":\"花园酒店\",\"position\":\"销售\"}}");
        answer(tmp.getRoot(), "ding/home/v7", "{\"iRet\":\"1\",\"data\":{\"statistics\":[{\"title\":\"本月业绩\",\"item\":[{\"label\":\"新增客户\",\"value\":\"12\"}]}],"
                + "\"menu\":[{\"label\":\"purchase\",\"title\":\"采购\"}]}}");
        answer(tmp.getRoot(), "invitation/proposal/template", "{\"iRet\":\"1\",\"data\":{\"total\":1,\"list\":[{\"id\":\"9\",\"title\":\"森系提案\",\"subtitle\":\"草坪\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Clicks the shown view with that text (or its nearest clickable parent). */
    private static boolean tap(View root, String text) {
        // An invisible view and everything under it are skipped, so hidden copies of the same text
        // are never clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must equal the given string; containing it is not enough.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            // Climbs to the nearest clickable ancestor; if none is clickable, it stops at the top
            // view and clicks that.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            // Returns what performClick reports, so a match whose click is not handled lets the
            // search go on to later siblings.
            return v.performClick();
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, and the first handled click ends the search.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tabsShowBackendContentAndOpenTheirScreens() throws Exception {
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View decor = home.getWindow().getDecorView();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The nav title comes only from the home reply, so seeing it means that reply was handled.
        assertTrue(waitFor(() -> shownText(home).contains("找酒店"), 5000));
        // The message section sits at adapter position 1; scrolling gets it bound before its text
        // is checked.
        list.scrollToPosition(1);
        assertTrue(waitFor(() -> shownText(home).contains("付款审批待处理"), 5000));
        // The count comes from unread_num "2" in the home reply.
        assertTrue(shownText(home).contains("2条消息通知"));
        assertTrue(tap(decor, "2条消息通知"));
        assertEquals(MessageCenterActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Switches tab by its label; the proposal list comes from the template reply, and its one
        // entry opens the proposal maker.
        assertTrue(tap(decor, "智能提案"));
        assertTrue(waitFor(() -> shownText(home).contains("森系提案"), 5000));
        assertTrue(tap(decor, "森系提案"));
        assertEquals(MakeProposalActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        assertTrue(tap(decor, "CRM"));
        assertTrue(waitFor(() -> shownText(home).contains("新增客户"), 5000));
        // The CRM menu entry with label purchase is the one that opens the purchase home.
        assertTrue(tap(decor, "采购"));
        assertEquals(PurchaseHomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        assertTrue(tap(decor, "我的"));
        assertTrue(waitFor(() -> shownText(home).contains("花园酒店"), 5000));
        // The settings row is clicked by id, not by text.
        home.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The crash report that the handler stored goes, once home opens, to the robot address of the setting and is cleared. */
    @Test
    public void storedCrashReportIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answer(tmp.getRoot(), "robot/send", "{\"errcode\":0,\"errmsg\":\"ok\"}");
        // Points the robot setting at the local backend with a test token, so the report goes to
        // /robot/send here.
        UrlSwitcherPrefs.put(app, "R_WEBHOOK", backend.baseUrl() + "robot/send?access_token=t");
        // The app's start reads the setting; in the test the Application started before it was put.
        CrashReportHelper.initCrashReport(app);
        // The crash report is stored in preference file errorInfo under key data; commit writes it
        // at once, so it is there before the home opens.
        SharedPreferences reports = app.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        reports.edit().putString("data", "异常信息：boom in list").commit();

        Robolectric.buildActivity(HomePageActivity.class).setup();
        // An empty stored value means the send step ran, and only then is the recorded request
        // looked up.
        assertTrue(waitFor(() -> reports.getString("data", "").isEmpty(), 5000));
        // findFirst().get() throws, and so fails the test, if no request reached that path.
        BackendServer.Request sent = backend.requests().stream().filter(r -> r.path.equals("/robot/send")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("boom in list"));
    }

    @Test
    public void hotelSectionMoreOpensWeddingBanquetHotels() throws Exception {
        // A home reply with a position block of two sections, goods then hotels, and no nav
        // entries or messages.
        answer(tmp.getRoot(), "app/home/v4", "{\"iRet\":\"1\",\"data\":{\"ad\":{\"bear_app_index_top\":[],\"bear_app_index_nav\":[]},"
                + "\"message\":{\"unread_num\":\"0\",\"list\":[]},\"position\":{"
                + "\"bear_index_goods_tuijian\":{\"title\":\"推荐方案\",\"item\":[{\"id\":\"21\",\"title\":\"Blue Sea\"}]},"
                + "\"bear_index_hotel_tuijian\":{\"title\":\"推荐酒店\",\"item\":[{\"id\":\"11\",\"title\":\"Lake Hotel\"}]}},"
                + "\"market\":{\"title\":\"新营销内容\",\"item\":[]}}}");
        answer(tmp.getRoot(), "boe/home", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":\"11\",\"title\":\"Lake Hotel\",\"subtitle\":\"Hall for 30 tables\"}]}}");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // With this reply the list holds six rows, and the hotel section sits at position 3.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6, 5000));
        list.scrollToPosition(3);
        // A holder exists only once its row is laid out, so the scroll must take effect first.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(3) != null, 3000));
        View hotelSection = list.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(shownText(home).contains("推荐酒店"));

        // The section's more button must open the wedding banquet screen, which is then launched
        // to check that it lists the boe/home reply.
        hotelSection.findViewById(R.id.tv_more).performClick();
        Intent next = nextStarted(home);
        assertNotNull(next);
        assertEquals(WeddingBanquetActivity.class.getName(), next.getComponent().getClassName());
        final Activity banquet = launch(next);
        assertTrue(waitFor(() -> shownText(banquet).contains("Hall for 30 tables"), 5000));
    }

    /** A marketing block whose first tab holds videos shows them as videos: a tap opens the case videos. */
    @Test
    public void marketVideoTabOpensCaseVideos() throws Exception {
        // Only a market block, whose first tab is typed video and holds one item with an empty
        // cover and source.
        answer(tmp.getRoot(), "app/home/v4", "{\"iRet\":\"1\",\"data\":{\"ad\":{\"bear_app_index_top\":[],\"bear_app_index_nav\":[]},"
                + "\"message\":{\"unread_num\":\"0\",\"list\":[]},\"market\":{\"title\":\"新营销内容\",\"item\":["
                + "{\"title\":\"视频\",\"type\":\"video\",\"item\":[{\"id\":\"v1\",\"cover\":\"\",\"video_src\":\"\"}]}]}}}");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Four rows for this reply, with the market block at position 2.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        list.scrollToPosition(2);
        // The inner list may not exist until its row is bound, hence the null check before its
        // single child is counted.
        assertTrue(waitFor(() -> home.findViewById(R.id.recycler_market) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_market)).getChildCount() == 1, 3000));

        ((RecyclerView) home.findViewById(R.id.recycler_market)).getChildAt(0).performClick();
        assertEquals(CaseVideoHomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
