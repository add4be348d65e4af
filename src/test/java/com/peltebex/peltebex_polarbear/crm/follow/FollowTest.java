/*
 * Drives the CRM follow-up lists, the customer search, the message centre and the salesperson
 * assignment under Robolectric against a local BackendServer. It checks both the text each screen
 * renders and the parameters of the requests it sends. Each test sets up the replies for the paths
 * it needs with answer, builds the activity, waits for the expected text with waitFor, then acts
 * on views. setUp starts a fresh server in the rule's temporary folder and logs in before every
 * test, and tearDown stops it, so recorded requests and replies never carry over between tests.
 * last finds the request a screen sent by its path suffix.
 */
package com.peltebex.peltebex_polarbear.crm.follow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.CrmHomeSearchActivity;
import com.peltebex.peltebex_polarbear.crm.MessageCenterActivity;
import com.peltebex.peltebex_polarbear.crm.customer.CustomerDetailActivity;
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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow screens (customers, schedule, filter), the CRM search, the notification centre and the salesperson assignment. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    /**
     * The folder is new for each test. Its root is handed both to BackendServer.start and to every
     * answer call, which ties the replies a test sets up to that test's server.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Assigned in setUp and stopped in tearDown; its requests() list, read in order, is what the
     * assertions inspect.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // initFlagKey is a static field, so it is set again before each test rather than relying
        // on whatever an earlier test left in it.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        // The app must point at this test's baseUrl before logIn and before any activity is built,
        // so that every request lands in backend.requests().
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Scans every recorded request in order and keeps the last one whose path ends with the
     * suffix, so after a reload the newer request wins. For example, with two calls to
     * /ding/follow/v6, the one sent after the filter is returned. Returns null when none matches,
     * so a following param call throws NullPointerException.
     */
    private BackendServer.Request last(String path) {
        BackendServer.Request found = null;
        for (BackendServer.Request r : backend.requests()) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Typing a name and pressing Enter searches the customers by that name and lists the ones found. */
    @Test
    public void searchListsTheCustomersFound() throws Exception {
        // One customer whose next_follow_at of 12-20 is later expected behind the 下次跟进时间： label.
        answer(tmp.getRoot(), "ding/follow/v5/alt", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"not_follow_num\":0,\"list\":["
                + "{\"id\":\"1\",\"customer_id\":\"11\",\"name\":\"Li Lei\",\"phone\":\"13900000000\",\"status\":\"5\","
                + "\"next_follow_at\":\"12-20\",\"face_sale_name\":\"Ann\",\"create_user\":\"Bob\",\"is_follow\":1}]}}");
        final Activity search = Robolectric.buildActivity(CrmHomeSearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.et_search);
        edit.setText("Li");
        // Only an ACTION_UP Enter event is dispatched, and it is enough to start the search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertTrue(waitFor(() -> shownText(search).contains("Li Lei"), 5000));
        // The typed text, not the displayed name, is what goes out as the name parameter.
        assertEquals("Li", last("ding/follow/v5/alt").param("name"));
        assertTrue(shownText(search).contains("下次跟进时间：12-20"));
    }

    /** The notification centre lists the messages with the unread count; "all read" sends the request and reloads. */
    @Test
    public void messagesAreListedAndAllMarkedRead() throws Exception {
        // unread_num arrives as the string "2" and is expected back inside the 2条新通知 heading; the
        // two messages differ in status.
        answer(tmp.getRoot(), "ding/message/v3", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"unread_num\":\"2\",\"total\":2,\"list\":["
                + "{\"id\":\"1\",\"title\":\"New customer\",\"desc\":\"Li Lei was assigned\",\"status\":\"0\",\"created_at\":\"12-16\"},"
                + "{\"id\":\"2\",\"title\":\"Order paid\",\"desc\":\"Order 88\",\"status\":\"1\",\"created_at\":\"12-15\"}]}}");
        answer(tmp.getRoot(), "ding/message/read/all", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{}}");
        final Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();

        // Order paid is the second message, so waiting for it means the rest of the list has been
        // drawn.
        assertTrue(waitFor(() -> shownText(center).contains("Order paid"), 5000));
        String shown = shownText(center);
        assertTrue(shown, shown.contains("2条新通知"));
        assertTrue(shown, shown.contains("Li Lei was assigned"));

        center.findViewById(R.id.tv_all_read).performClick();
        // Passes once any request whose path ends with ding/message/read/all has been recorded.
        assertTrue(waitFor(() -> last("ding/message/read/all") != null, 5000));
    }

    /** The follow screen's customer tab loads the filter options, then lists the customers with their details. */
    @Test
    public void followTabListsCustomers() throws Exception {
        // The filter reply has no select groups and a single order group, yet both the 筛选 and 排序
        // labels are expected on screen.
        answer(tmp.getRoot(), "ding/follow/filter/v7", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"select\":[],\"order\":[{\"field\":\"sort\","
                + "\"title\":\"排序\",\"list\":[{\"label\":\"最新\",\"value\":\"new\"}]}]}}");
        // The single detail item 婚期 is expected as the label 婚期： with a full-width colon, followed
        // by its value.
        answer(tmp.getRoot(), "ding/follow/v7", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"not_follow_num\":1,\"list\":["
                + "{\"id\":\"5\",\"customer_id\":\"51\",\"name\":\"Wang Fang\",\"status\":\"5\",\"status_title\":\"跟进中\",\"is_follow\":0,"
                + "\"item\":[{\"label\":\"婚期\",\"value\":\"2027-05-01\",\"is_mark\":\"1\"}]}]}}");
        final Activity follow = Robolectric.buildActivity(FollowActivityV7.class).setup().get();

        assertTrue(waitFor(() -> shownText(follow).contains("Wang Fang"), 5000));
        String shown = shownText(follow);
        assertTrue(shown, shown.contains("跟进中"));
        assertTrue(shown, shown.contains("筛选") && shown.contains("排序"));
        assertTrue(shown, shown.contains("婚期："));
        assertTrue(shown, shown.contains("2027-05-01"));
    }

    /** Tapping a salesperson and confirming assigns the service to them; the screen closes on success. */
    @Test
    public void serviceIsAssignedToTheChosenSalesperson() throws Exception {
        // The salespeople come grouped under a pinyin letter; the one child's phone and
        // dingtalk_user_id are what the assignment must send.
        answer(tmp.getRoot(), "app/face/sale/v2", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"pinyin\":\"Z\",\"child\":["
                + "{\"name\":\"Zhao Min\",\"phone\":\"13700000000\",\"dingtalk_user_id\":\"d-3\"}]}]}}");
        answer(tmp.getRoot(), "ding/service/assign/v6", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{}}");
        // The service_id extra s-9 is checked later as the service_id parameter of the assign
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceSaleActivity.class).putExtra("service_id", "s-9");
        final Activity sale = Robolectric.buildActivity(FaceSaleActivity.class, intent).setup().get();
        final RecyclerView people = (RecyclerView) sale.findViewById(R.id.recycle_city_info);
        // The wait needs a laid-out row as well as the name, since getChildAt(0) below returns
        // null until the RecyclerView has children.
        assertTrue(waitFor(() -> people.getChildCount() > 0 && shownText(sale).contains("Zhao Min"), 5000));

        people.getChildAt(0).performClick();
        // Tapping the row opens a confirmation dialog, taken here as the latest dialog shown; the
        // next assertion finds the name followed by 】 through shownText(sale).
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shownText(sale).contains("Zhao Min】"));
        // tv_right is the confirming button of that dialog.
        confirm.findViewById(R.id.tv_right).performClick();

        // The activity finishing is the sign of a successful assignment, and only after it is the
        // request read.
        assertTrue(waitFor(sale::isFinishing, 5000));
        BackendServer.Request sent = last("ding/service/assign/v6");
        assertEquals("s-9", sent.param("service_id"));
        assertEquals("d-3", sent.param("dingtalk_user_id"));
        assertEquals("13700000000", sent.param("phone"));
    }

    /** The schedule tab shows the day strip and the first day's customers with their handled state. */
    @Test
    public void scheduleTabListsTheDaysCustomers() throws Exception {
        // One day with no_handle_count "1" and one child whose schedule_status is "0", which the
        // tab is expected to show as 未处理.
        answer(tmp.getRoot(), "ding/customer/v7/schedule", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"week_name\":\"周三\",\"date_name\":\"12-16\",\"no_handle_count\":\"1\",\"child\":[{\"id\":\"8\",\"name\":\"Sun Li\","
                + "\"schedule_status\":\"0\",\"next_follow_date\":\"12-16 10:00\",\"item\":[{\"label\":\"跟进\",\"value\":\"回电\"}]}]}]}}");
        final Activity follow = Robolectric.buildActivity(FollowActivityV7.class).setup().get();
        ((ViewPager) follow.findViewById(R.id.view_pager)).setCurrentItem(1);

        // The schedule tab is page 1 of the view pager, selected just above before waiting.
        assertTrue(waitFor(() -> shownText(follow).contains("Sun Li"), 5000));
        String shown = shownText(follow);
        assertTrue(shown, shown.contains("周三"));
        assertTrue(shown, shown.contains("未处理"));
        assertTrue(shown, shown.contains("回电"));
    }

    /** The earlier follow screen lists the customers; a type chosen in the filter popup is sent with the reload. */
    @Test
    public void earlierFollowScreenListsCustomers() throws Exception {
        // Only a select group for the field type, with the single option 婚宴 of value 1; the order
        // list is empty.
        answer(tmp.getRoot(), "ding/follow/filter/v5", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"order\":[],\"select\":[{\"field\":\"type\","
                + "\"title\":\"类型\",\"list\":[{\"label\":\"婚宴\",\"value\":\"1\"}]}]}}");
        answer(tmp.getRoot(), "ding/follow/v6", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"not_follow_num\":1,\"list\":["
                + "{\"id\":\"3\",\"customer_id\":\"31\",\"name\":\"Zhou Yu\",\"phone\":\"13600000000\",\"status\":\"2\","
                + "\"reserve_time\":\"12-18 14:00\",\"face_sale_name\":\"Ann\",\"is_follow\":0}]}}");
        final Activity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();

        assertTrue(waitFor(() -> shownText(follow).contains("Zhou Yu"), 5000));
        assertTrue(shownText(follow).contains("预约到店时间：12-18 14:00"));
        // Before any filter is chosen, the type parameter is sent as an empty string.
        assertEquals("", last("ding/follow/v6").param("type"));

        follow.findViewById(R.id.tv_filter).performClick();
        // Idling the main looper lets the popup window be attached before it is looked up among
        // the window roots.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = popupWith(R.id.tv_ok);
        clickText(popup, "婚宴");
        popup.findViewById(R.id.tv_ok).performClick();
        // The chosen option goes out as its value followed by a comma, so selecting value 1 gives
        // "1,".
        assertTrue(waitFor(() -> "1,".equals(last("ding/follow/v6").param("type")), 5000));
    }

    /** The root of the shown window (a popup) that holds the view id. */
    private static View popupWith(int id) {
        // Walks the root views of every window, popups included, through WindowManagerGlobal, and
        // returns the first root that contains the id. If none does, the test fails with an
        // AssertionError naming the id.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text exactly, clicking
     * it and returning performClick's result. contentEquals compares against the CharSequence, so
     * styled text still matches. Returns false when no view matches, and the caller above ignores
     * that result.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The earlier schedule tab groups the appointments by month and day; a tap opens the customer. */
    @Test
    public void earlierScheduleTabListsAppointments() throws Exception {
        // The schedule filter offers a type list with the single option 婚宴.
        answer(tmp.getRoot(), "ding/schedule/filter/v5", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"type\":[{\"label\":\"婚宴\",\"value\":\"1\"}]}}");
        // Appointments are nested month, then day, then entries. The entry's reserve_time of
        // 2026-12-18 14:30:00 and shop A店 are expected as 14:30 - A店.
        answer(tmp.getRoot(), "ding/customer/v5/schedule", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"title\":\"2026年12月\","
                + "\"list\":[{\"title\":\"18\",\"list\":[{\"id\":\"4\",\"title\":\"Zhou Yu 到店\",\"customer_id\":\"31\",\"service_id\":\"9\","
                + "\"reserve_time\":\"2026-12-18 14:30:00\",\"shop_name\":\"A店\",\"date\":\"2026-12-18\",\"date_day\":\"18\",\"weekday\":\"周五\",\"desc\":\"看场地\"}]}]}]}}");
        final Activity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
        ((ViewPager) follow.findViewById(R.id.view_pager)).setCurrentItem(1);

        assertTrue(waitFor(() -> shownText(follow).contains("Zhou Yu 到店"), 5000));
        String shown = shownText(follow);
        assertTrue(shown, shown.contains("2026年12月"));
        assertTrue(shown, shown.contains("14:30 - A店"));
        assertTrue(shown, shown.contains("周五"));

        // findViewById returns the first tv_btn_follow in the hierarchy, here the button of the
        // only appointment.
        follow.findViewById(R.id.tv_btn_follow).performClick();
        Intent next = nextStarted(follow);
        // The started intent is read with nextStarted but not launched, so only its target class
        // is checked.
        assertEquals(CustomerDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
