/*
 * Covers the income screens reached from the CRM menu under Robolectric against a local
 * BackendServer. These are the monthly summary, the withdrawals grouped by year, one month's
 * orders, the orders' income list with its search and filter, one order's income with its profit
 * rule entries, and a chart demo. Tests set up JSON replies with answer, build the screen, wait
 * for a known value to appear, then check rendered text and the parameters of the newest request.
 * openWithdrawals, openOrders and openOrderIncome each set up their replies and return a screen
 * already showing data. Later tests start from them and move on with launch(nextStarted(...)).
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.peltebex.peltebex_polarbear.R;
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

/** My income (from the CRM menu): the summary, the withdrawals by month and the orders' income list. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
    /**
     * Gives each test its own root, which both the server and the answer calls use.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created in setUp and stopped in tearDown for every test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A static flag key, so it is reset before each test.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        // Pointing the app at the server before logIn and before any screen is built makes the
        // screens' requests land in backend.requests().
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds one composition entry as JSON with a fixed color and a percent of 50. For example,
     * item("already", "已提现", "5600") gives {"type":"already","label":"已提现","value":"5600",...}.
     * The strings are pasted in unescaped, so none of them may hold a quote or backslash.
     */
    private static String item(String type, String label, String value) {
        return "{\"type\":\"" + type + "\",\"label\":\"" + label + "\",\"value\":\"" + value + "\",\"color\":\"#5d7ff9\",\"percent\":\"50\"}";
    }

    /** The income summary shows the month's amount, the withdrawal parts and the customers by type. */
    @Test
    public void summaryIsShown() throws Exception {
        // The withdraw date 12-25 is later expected as 12-25 自动提现, and month_amount 8800 is the
        // value waited for.
        answer(tmp.getRoot(), "ding/income", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"withdraw\":{\"date\":\"12-25\",\"month_amount\":\"8800\","
                + "\"composition\":[" + item("processing", "结算中", "1200") + "," + item("expected", "预期可提", "3400") + ","
                + item("already", "已提现", "5600") + "]},\"customer\":{\"num\":{\"title\":\"客户\",\"total\":3,\"composition\":["
                + item("create", "我创建的", "2") + "," + item("follow", "我跟进的", "1") + "]},\"type\":{\"title\":\"客户类型\",\"total\":3,"
                + "\"composition\":[" + item("1", "婚宴", "2") + "," + item("2", "婚庆", "1") + "]}}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeHomeActivity.class);
        final Activity home = Robolectric.buildActivity(IncomeHomeActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> shownText(home).contains("8800"), 5000));
        String shown = shownText(home);
        assertTrue(shown, shown.contains("12-25 自动提现"));
        assertTrue(shown, shown.contains("预期可提"));
        assertTrue(shown, shown.contains("5600"));
        assertTrue(shown, shown.contains("我跟进的"));
        assertTrue(shown, shown.contains("婚庆"));
    }

    /**
     * Two year groups with one month each; 2600 belongs to the second group, which is what
     * openWithdrawals waits for.
     */
    private static final String WITHDRAWALS = "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"year\":\"2026\",\"list\":["
            + "{\"month\":\"2026-11\",\"month_title\":\"11月\",\"amount\":\"3000\",\"status_title\":\"已到账\"}]},"
            + "{\"year\":\"2025\",\"list\":[{\"month\":\"2025-12\",\"month_title\":\"12月\",\"amount\":\"2600\",\"status_title\":\"已到账\"}]}]}}";

    private Activity openWithdrawals() throws Exception {
        answer(tmp.getRoot(), "ding/withdraw/month", WITHDRAWALS);
        // The type extra already is sent as the type parameter of the month list request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeDateListActivity.class).putExtra("type", "already");
        final Activity list = Robolectric.buildActivity(IncomeDateListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shownText(list).contains("2600"), 5000));
        return list;
    }

    /** The withdrawals (a part of the summary) are listed under their years. */
    @Test
    public void withdrawalsAreListedByYear() throws Exception {
        String shown = shownText(openWithdrawals());
        assertTrue(shown, shown.contains("已提现"));
        assertTrue(shown, shown.contains("2026"));
        assertTrue(shown, shown.contains("11月"));
        // The newest recorded request is the month list, since nothing else is sent after the
        // screen loads.
        assertEquals("already", backend.requests().get(backend.requests().size() - 1).param("type"));
    }

    /** A month of the withdrawals opens that month's income: its total and its orders. */
    @Test
    public void monthShowsItsOrders() throws Exception {
        // One month's income with a single 婚宴 order, set up before the withdrawals screen so the
        // reply is ready when the month opens.
        answer(tmp.getRoot(), "ding/income/month", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"income\":{\"title\":\"本月收入\",\"total\":\"3000\","
                + "\"composition\":[" + item("1", "婚宴", "3000") + "]},\"order\":[{\"title\":\"婚宴\",\"total\":\"3000\",\"list\":[{\"order_id\":\"9\","
                + "\"name\":\"Ann的婚宴\",\"type\":\"1\",\"type_title\":\"婚宴\",\"pay_title\":\"定金已付\",\"status_title\":\"已结算\",\"amount\":\"3000\"}]}]}}");
        Activity list = openWithdrawals();
        // findText matches the 11月 label, not the row. Walking up the parents stops at the direct
        // child of the RecyclerView, the row's item view, which is the view clicked.
        android.view.View row = findText(list, "11月");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        // Robolectric records the started intent without opening it, so launch turns it into the
        // month screen.
        final Activity month = launch(nextStarted(list));

        assertTrue(waitFor(() -> shownText(month).contains("Ann的婚宴"), 5000));
        assertTrue(shownText(month).contains("本月收入"));
        // The tapped row's month value 2026-11, not its 11月 title, goes out as the month
        // parameter.
        assertEquals("2026-11", backend.requests().get(backend.requests().size() - 1).param("month"));
    }

    private Activity openOrders() throws Exception {
        // The filter reply has empty order and select lists, and the screen still loads its
        // orders.
        answer(tmp.getRoot(), "ding/income/order/filter", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"order\":[],\"select\":[]}}");
        // Two orders; Bob的婚庆 is the second, so waiting for it means both rows are drawn.
        answer(tmp.getRoot(), "ding/income/order", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"order_id\":\"9\",\"name\":\"Ann的婚宴\",\"type\":\"1\",\"type_title\":\"婚宴\",\"pay_title\":\"定金已付\",\"amount\":\"1200\",\"already_withdraw\":\"600\"},"
                + "{\"order_id\":\"10\",\"name\":\"Bob的婚庆\",\"type\":\"4\",\"type_title\":\"婚庆\",\"pay_title\":\"尾款已付\",\"amount\":\"900\",\"already_withdraw\":\"900\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeCustomActivity.class);
        final Activity orders = Robolectric.buildActivity(IncomeCustomActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shownText(orders).contains("Bob的婚庆"), 5000));
        return orders;
    }

    /** The orders' income list shows the orders given; a typed name is searched for. */
    @Test
    public void ordersAreListedAndSearched() throws Exception {
        Activity orders = openOrders();
        String shown = shownText(orders);
        assertTrue(shown, shown.contains("Ann的婚宴"));
        // The list shows the withdrawn amount as 已提 with a space before 600.
        assertTrue(shown, shown.contains("已提 600"));

        android.widget.EditText keyword = (android.widget.EditText) orders.findViewById(R.id.et_keywork);
        keyword.setText("Ann");
        keyword.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        // After Enter, the newest request must carry the typed keyword as name; waitFor is given
        // up to 5000 ms for it to be recorded.
        assertTrue(waitFor(() -> "Ann".equals(backend.requests().get(backend.requests().size() - 1).param("name")), 5000));
    }

    /** Tapping the filter when its options could not be fetched does nothing: no popup, and the screen stays. */
    @Test
    public void filterWithoutItsOptionsIsIgnored() throws Exception {
        // No reply is set up for any path here, so neither the list nor its filter options are
        // fetched successfully.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncomeCustomActivity.class);
        final Activity orders = Robolectric.buildActivity(IncomeCustomActivity.class, intent).setup().get();
        // Exactly one request goes out when the screen opens.
        assertTrue(waitFor(() -> backend.requests().size() == 1, 5000));
        waitFor(() -> false, 500); // the failed answer reaches the screen
        assertTrue(orders.findViewById(R.id.tv_filter).isShown());

        // The tap must neither open a popup over the filter nor close the screen.
        orders.findViewById(R.id.tv_filter).performClick();
        // A condition that never holds makes waitFor run out its full 300 ms, leaving time for any
        // reaction to the tap.
        waitFor(() -> false, 300);
        assertTrue(orders.findViewById(R.id.tv_filter).isShown() && !orders.isFinishing());
    }

    /** Opens order 9's income from the orders' list, answered with the given profit rule entries. */
    private Activity openOrderIncome(String ruleProfit) throws Exception {
        // The same one-entry composition is reused for both the profit and the commission blocks.
        String composition = "[{\"label\":\"婚宴\",\"value\":\"1200\",\"color\":\"#5d7ff9\",\"percent\":\"100\"}]";
        // ruleProfit is pasted between the brackets of rule.profit, so an empty string gives an
        // empty list; planner stays empty.
        answer(tmp.getRoot(), "ding/income/order/alt/9", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"order\":{\"name\":\"Ann的婚宴\","
                + "\"level_title\":\"A级\",\"amount\":\"1200\"},\"withdraw\":{\"total\":\"1200\",\"already\":\"600\",\"date\":\"2027-01\"},"
                + "\"profit\":{\"title\":\"利润\",\"total\":\"2400\",\"composition\":" + composition + "},\"user\":{\"title\":\"提成\","
                + "\"total\":\"1200\",\"position\":\"经理\",\"position_rank\":\"A\",\"composition\":" + composition + "},"
                + "\"rule\":{\"profit\":[" + ruleProfit + "],\"planner\":[]}}}");
        Activity orders = openOrders();
        // Climbs from the matched text to the row's item view, the direct child of the
        // RecyclerView, before clicking.
        android.view.View row = findText(orders, "Ann的婚宴");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        final Activity detail = launch(nextStarted(orders));

        // The detail writes the already value 600 as 已提600 with no space, unlike the list.
        assertTrue(waitFor(() -> shownText(detail).contains("已提600"), 5000));
        return detail;
    }

    /** An order of the list opens its income: the order, its amount and what was withdrawn. */
    @Test
    public void orderIncomeIsShown() throws Exception {
        final Activity detail = openOrderIncome("");
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("Ann的婚宴"));
        assertTrue(shown, shown.contains("A级"));
        // The withdraw date 2027-01 is expected inside 预计...可全部提现.
        assertTrue(shown, shown.contains("预计2027-01可全部提现"));
    }

    /** Each profit rule entry is shown, also the one left alone in the last row (4 and 7 entries, rows of three). */
    @Test
    public void loneProfitRuleInLastRowIsShown() throws Exception {
        // With rows of three, 4 entries leave one entry alone in a second row, and 7 leave one
        // alone in a third row.
        for (int total : new int[] {4, 7}) {
            StringBuilder rule = new StringBuilder();
            for (int i = 1; i <= total; i++) {
                // Entry i gets percent_id i, label 档位i and value i*10 followed by %, and only the
                // last is selected. For total 4, the last is 档位4 with 40% and is_select "1".
                rule.append(i > 1 ? "," : "").append("{\"percent_id\":\"").append(i).append("\",\"label\":\"档位").append(i)
                        .append("\",\"value\":\"").append(i * 10).append("%\",\"is_select\":\"").append(i == total ? "1" : "0").append("\"}");
            }
            final Activity detail = openOrderIncome(rule.toString());
            String shown = shownText(detail);
            assertTrue(shown, shown.contains("档位" + (total - 1)));
            // The last entry's label and value must appear on consecutive lines, as 档位4 then 40%
            // for total 4.
            assertTrue(shown, shown.contains("档位" + total + "\n" + (total * 10) + "%"));
            android.view.View last = findText(detail, "档位" + total);
            // The selected entry is marked by its label's parent view being selected.
            assertTrue(((android.view.View) last.getParent()).isSelected());
            // Each round opens a new detail through openOrderIncome with a fresh reply, so the old
            // screen is finished first.
            detail.finish();
        }
    }

    /** The pie chart demo opens and shows its chart. */
    @Test
    public void pieChartDemoOpens() {
        Activity demo = Robolectric.buildActivity(IncomeDetailTestActivity.class).setup().get();
        // The demo needs no server reply; the chart view only has to be shown after setup.
        assertTrue(demo.findViewById(R.id.chart1).isShown());
    }

    /**
     * Collects the views whose text contains text, compared case-insensitively as
     * findViewsWithText does, and returns the first. Throws IndexOutOfBoundsException when nothing
     * matches.
     */
    private static android.view.View findText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
