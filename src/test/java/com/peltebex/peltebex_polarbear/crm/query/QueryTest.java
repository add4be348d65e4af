/*
 * Robolectric tests for the CRM query screens run against a local backend server that setUp starts
 * in a temporary folder and tearDown stops. Each test gives canned replies, opens a home, list or
 * detail screen, waits for the reply's content to show, then taps or types. It checks the intent
 * started or the last request the server recorded. Two tree-walking helpers find views by exact
 * text: textShowing finds the text view, and rowShowing climbs from it to the list row, so a click
 * reaches the row's handler. The open helpers build a list screen with its replies and wait for
 * it, and several tests share them.
 */
package com.peltebex.peltebex_polarbear.crm.query;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.query.bean.CateTypeItem;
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
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The CRM query screens: the category home, the car list with its search, a car's detail. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    /**
     * JUnit creates this folder before each test and deletes it after; it holds the backend
     * server's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A new server is started per test, so "the last request" in each test comes only from that
     * test's own actions.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The same setup as the purchase tests: set the splash flag key, start the server, point
        // the app at it, then log in.
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        // The server is stopped even when a test fails, because @After always runs.
        backend.stop();
    }

    /** The first text view that shows text, or null. */
    private static TextView textShowing(View view, String text) {
        // The match is exact, not a substring. "婚车" finds a view reading "婚车" but not one reading
        // "婚车采购".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Children are searched depth-first in index order, so the first match in that order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no text view in this subtree shows exactly that text. That includes a leaf
        // view that is not a text view.
        return null;
    }

    /** The row of a list (the child of a RecyclerView) that shows text. */
    private static View rowShowing(View view, String text) {
        // The text must be on screen and inside a RecyclerView. Otherwise the call throws instead
        // of returning null: either the climb starts from null, or it reaches the root without
        // meeting a list.
        View row = textShowing(view, text);
        // The climb stops at the RecyclerView's direct child, the row view, which is where the
        // adapter sets its click handler.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The query home lists the categories it was given; tapping the car category opens the car list. */
    @Test
    public void homeListsCategoriesAndOpensOne() throws Exception {
        // Two categories are given, car and hotel, so the test can check that both show and that
        // tapping one opens its own list.
        answer(tmp.getRoot(), "app/search/index", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":["
                + "{\"id\":\"1\",\"name\":\"婚车\",\"type\":\"car\",\"count\":\"12\"},"
                + "{\"id\":\"2\",\"name\":\"酒店\",\"type\":\"hotel\",\"count\":\"30\"}]}}");
        final Activity home = Robolectric.buildActivity(QueryHomeActivity.class).setup().get();

        assertTrue(waitFor(() -> shownText(home).contains("婚车"), 5000));
        assertTrue(shownText(home).contains("酒店"));
        rowShowing(home.getWindow().getDecorView(), "婚车").performClick();
        Intent next = nextStarted(home);
        assertEquals(QueryCarListActivity.class.getName(), next.getComponent().getClassName());
        // The category reaches the list as a serialized CateTypeItem under "cate_type_item", and
        // its type must be the tapped row's "car".
        assertEquals("car", ((CateTypeItem) next.getSerializableExtra("cate_type_item")).type);
    }

    /**
     * Builds the car list with a car category and waits for the second car, so both rows are bound
     * before it returns.
     */
    private Activity openCarList() throws Exception {
        answer(tmp.getRoot(), "app/car", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"5\",\"title\":\"奔驰S级\",\"price\":\"3000\",\"cover\":\"\"},"
                + "{\"id\":\"6\",\"title\":\"宝马7系\",\"price\":\"2600\",\"cover\":\"\"}]}}");
        CateTypeItem cate = new CateTypeItem();
        cate.type = "car";
        cate.name = "婚车";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryCarListActivity.class).putExtra("cate_type_item", cate);
        final Activity list = Robolectric.buildActivity(QueryCarListActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shownText(list).contains("宝马7系"), 5000));
        return list;
    }

    /** The car list shows the cars it was given; typing a keyword asks again with that name. */
    @Test
    public void carListShowsCarsAndSearches() throws Exception {
        final Activity list = openCarList();
        String shown = shownText(list);
        assertTrue(shown, shown.contains("奔驰S级"));
        // The price "2600" from the reply is shown with a "¥" prefix.
        assertTrue(shown, shown.contains("¥2600"));

        ((EditText) list.findViewById(R.id.et_search)).setText("奔驰");
        // Typing alone, with no search action, is enough to send a new request. The test waits
        // until the last recorded request carries the keyword as "name".
        assertTrue(waitFor(() -> "奔驰".equals(backend.requests().get(backend.requests().size() - 1).param("name")), 5000));
        assertEquals("/app/car", backend.requests().get(backend.requests().size() - 1).path);
    }

    /** Tapping a car opens its detail, which shows what the backend gave for that car. */
    @Test
    public void tappingACarShowsItsDetail() throws Exception {
        final Activity list = openCarList();
        rowShowing(list.getWindow().getDecorView(), "宝马7系").performClick();
        Intent next = nextStarted(list);
        assertNotNull(next);
        // The detail reply is given after the tap but before launch, because the detail screen
        // only asks once it is launched.
        answer(tmp.getRoot(), "app/car/6", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":6,\"title\":\"宝马7系\","
                + "\"price\":2600,\"hour\":\"8\",\"km\":\"100\",\"overtime_price\":200,\"overkm_price\":5,"
                + "\"supplier\":[{\"name\":\"喜车行\",\"supply_price\":1800,\"full_name\":\"王五\",\"position\":\"店长\",\"phone\":\"13900000000\"}],"
                + "\"purchase\":[]}}");
        final Activity detail = launch(next);
        // "8小时 | 100公里" is built from the hour "8" and km "100" fields.
        assertTrue(waitFor(() -> shownText(detail).contains("8小时 | 100公里"), 5000));
        String shown = shownText(detail);
        // overtime_price 200 becomes "200/小时" and overkm_price 5 becomes "5/公里".
        assertTrue(shown, shown.contains("200/小时"));
        assertTrue(shown, shown.contains("5/公里"));
    }

    private Activity openHotelSearch() throws Exception {
        // The filter conditions come back with empty district and price-grade lists, so the search
        // shows the hotel list without any filter options.
        answer(tmp.getRoot(), "app/hotel/v2/condition", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"district\":[],\"menu_price_cate\":[]}}");
        answer(tmp.getRoot(), "app/hotel/v2", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"3\",\"name\":\"金茂君悦\",\"cate_name\":\"五星\",\"region_name\":\"浦东\",\"table_num\":\"40\","
                + "\"price_min\":\"5000\",\"price_max\":\"8000\",\"tags\":[\"江景\"]}]}}");
        final Activity search = Robolectric.buildActivity(HotelFilterSearchActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(search).contains("金茂君悦"), 5000));
        return search;
    }

    /** The hotel search lists the hotels it was given; a keyword typed and searched is sent as "name". */
    @Test
    public void hotelSearchListsHotelsAndSendsKeyword() throws Exception {
        final Activity search = openHotelSearch();
        String shown = shownText(search);
        // "5000-8000" is built from price_min and price_max joined by a hyphen.
        assertTrue(shown, shown.contains("5000-8000"));
        assertTrue(shown, shown.contains("江景"));

        EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
        keyword.setText("君悦");
        // Unlike the car list, this search is sent through the keyboard's search action, so it is
        // fired by hand after the text is set.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> "君悦".equals(backend.requests().get(backend.requests().size() - 1).param("name")), 5000));
    }

    /** Tapping a hotel opens its detail with the name, address and grade the backend gave. */
    @Test
    public void tappingAHotelShowsItsDetail() throws Exception {
        // The grade field carries its own trailing comma, so the detail JSON stays valid whether
        // the field is given or left as "".
        final Activity detail = openHotelDetail("\"menu_price_cate\":\"高端\",");
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("金茂君悦"));
        assertTrue(shown, shown.contains("高端"));
    }

    /** A hotel whose detail gives no menu grade still shows its detail. */
    @Test
    public void hotelWithoutGradeShowsItsDetail() throws Exception {
        final Activity detail = openHotelDetail("");
        // With no menu grade, the detail still loads; its cate_name "五星" is shown.
        assertTrue(shownText(detail).contains("五星"));
    }

    /** Taps 金茂君悦 in the hotel search, answered with its detail plus the given grade field, and waits for the detail. */
    private Activity openHotelDetail(String gradeField) throws Exception {
        final Activity search = openHotelSearch();
        // The grade field is spliced in between cate_name and contact.
        answer(tmp.getRoot(), "app/hotel/v2/3", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":3,\"name\":\"金茂君悦\","
                + "\"address\":\"世纪大道88号\",\"cate_name\":\"五星\"," + gradeField + "\"contact\":[],\"halls\":[],\"menu_list\":[]}}");
        // The hotel's row in the search list is tapped; the detail screen is then launched from
        // the intent the tap fired.
        rowShowing(search.getWindow().getDecorView(), "金茂君悦").performClick();
        final Activity detail = launch(nextStarted(search));

        // The wait is for the address, which appears only once the detail reply has arrived.
        assertTrue(waitFor(() -> shownText(detail).contains("世纪大道88号"), 5000));
        return detail;
    }

    /** The goods tab lists the goods it was given; typing a keyword asks again with that name. */
    @Test
    public void goodsTabListsGoodsAndSearches() throws Exception {
        // The second item gives sell_price instead of price, so the "860" check shows that a
        // sell_price alone is displayed.
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"21\",\"title\":\"森系花艺\",\"price\":\"1999\"},{\"id\":\"22\",\"title\":\"水晶路引\",\"sell_price\":\"860\"}]}}");
        final Activity goods = Robolectric.buildActivity(QueryGoodsTypeActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(goods).contains("水晶路引"), 5000));
        String shown = shownText(goods);
        assertTrue(shown, shown.contains("森系花艺"));
        assertTrue(shown, shown.contains("860"));

        ((EditText) goods.findViewById(R.id.et_search)).setText("花艺");
        // As in the car list, typing alone sends a new request carrying the keyword as "name".
        assertTrue(waitFor(() -> "花艺".equals(backend.requests().get(backend.requests().size() - 1).param("name")), 5000));
    }

    /** Tapping goods opens its detail as the backend gave it; a version there opens its list of props. */
    @Test
    public void tappingGoodsShowsItsDetail() throws Exception {
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"21\",\"title\":\"森系花艺\",\"price\":\"1999\"}]}}");
        // The detail has one version, "标准版", whose tools list holds one group with one child. That
        // child is what the last screen must show.
        answer(tmp.getRoot(), "app/goods/21", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"21\",\"title\":\"森系花艺\","
                + "\"content\":\"全场鲜花布置\",\"month_sales_volume\":\"12\",\"total_sales\":\"80\",\"avg_price\":\"1800\","
                + "\"tags\":[\"森系\"],\"planner\":[],\"share\":{\"share_is_able\":\"0\"},\"package_list\":[{\"title\":\"标准版\",\"price\":\"1999\","
                + "\"tools_list\":[{\"title\":\"花艺\",\"children\":[{\"title\":\"玫瑰拱门\",\"spec\":\"2米\"}]}]}]}}");
        final Activity goods = Robolectric.buildActivity(QueryGoodsTypeActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(goods).contains("森系花艺"), 5000));
        rowShowing(goods.getWindow().getDecorView(), "森系花艺").performClick();
        final Activity detail = launch(nextStarted(goods));

        assertTrue(waitFor(() -> shownText(detail).contains("全场鲜花布置"), 5000));
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("森系花艺"));
        // The line is built from total_sales and avg_price, with two spaces after each label.
        // month_sales_volume, "12", is not part of it.
        assertTrue(shown, shown.contains("累计销量  80 | 平均售价  1800"));

        // Tapping the version row opens its props list, which is launched from the intent the tap
        // fired.
        rowShowing(detail.getWindow().getDecorView(), "标准版").performClick();
        final Activity tools = launch(nextStarted(detail));
        assertTrue(waitFor(() -> shownText(tools).contains("玫瑰拱门"), 5000));
    }

    /** Goods tapped in the 礼成 tab shows in the query home's history once the user is back there. */
    @Test
    public void tappedGoodsShowsInTheHomeHistory() throws Exception {
        answer(tmp.getRoot(), "app/search/index", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":["
                + "{\"id\":\"1\",\"name\":\"礼成\",\"type\":\"goods\",\"count\":\"5\"}]}}");
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"21\",\"title\":\"森系花艺\",\"price\":\"1999\"}]}}");
        // The controller is kept so the home can be taken through its lifecycle by hand while the
        // goods screen is in front.
        ActivityController<QueryHomeActivity> homeController = Robolectric.buildActivity(QueryHomeActivity.class).setup();
        final Activity home = homeController.get();
        assertTrue(waitFor(() -> shownText(home).contains("礼成"), 5000));
        rowShowing(home.getWindow().getDecorView(), "礼成").performClick();
        // The home is paused and stopped before the goods screen is launched, as leaving it would
        // do.
        homeController.pause().stop();
        final Activity goods = launch(nextStarted(home));
        assertTrue(waitFor(() -> shownText(goods).contains("森系花艺"), 5000));
        rowShowing(goods.getWindow().getDecorView(), "森系花艺").performClick();
        goods.finish();
        // After the goods screen finishes, the home is restarted, started and resumed. The history
        // must refresh along that path, without the home being rebuilt.
        homeController.restart().start().resume();

        assertTrue(waitFor(() -> shownText(home).contains("森系花艺"), 5000));
    }

    /** A sort picked in the shop tab (price, high to low) reloads its plans in that order. */
    @Test
    public void shopTabSendsTheChosenSort() throws Exception {
        answer(tmp.getRoot(), "app/merchant/scheme", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"41\",\"title\":\"星空主题\",\"sell_price\":\"26800\"}]}}");
        final Activity goods = Robolectric.buildActivity(QueryGoodsTypeActivity.class).setup().get();
        // The shop tab is picked by its exact label "店铺".
        textShowing(goods.getWindow().getDecorView(), "店铺").performClick();
        assertTrue(waitFor(() -> shownText(goods).contains("星空主题"), 5000));

        // Only the shop tab's fragment, a GoodsListFragment2, is used; its sort icon opens the
        // options popup.
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) goods).getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.peltebex.peltebex_polarbear.crm.query.fragment.GoodsListFragment2) {
                tab.getView().findViewById(R.id.iv_sort).performClick();
                // The main looper is idled so the popup is shown before the latest popup is read
                // from the application's shadow.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView options = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                        .getContentView().findViewById(R.id.rv_main);
                // The option at child index 2 is tapped, and the request that follows must carry
                // sort "2".
                options.getChildAt(2).performClick();
            }
        }
        // Both the path and the sort are checked on the last request, so an earlier load of the
        // tab cannot satisfy the wait.
        assertTrue(waitFor(() -> backend.requests().get(backend.requests().size() - 1).path.equals("/app/merchant/scheme")
                && "2".equals(backend.requests().get(backend.requests().size() - 1).param("sort")), 5000));
    }

    private Activity openHostList() throws Exception {
        // Two level chips by default: "全部" with an empty level and "金牌" with level "3".
        return openHostList("{\"name\":\"全部\",\"level\":\"\"},{\"name\":\"金牌\",\"level\":\"3\"}");
    }

    /** Opens the host list with the given level chips and waits for its one host. */
    private Activity openHostList(String levels) throws Exception {
        // The level list is spliced into the JSON array as given. An empty string gives an empty
        // list.
        answer(tmp.getRoot(), "app/host/filter/v2", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[" + levels + "]}}");
        answer(tmp.getRoot(), "app/host/team/v2", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"31\",\"title\":\"李主持\",\"tag\":\"金牌\",\"price\":\"3800\"}]}}");
        CateTypeItem cate = new CateTypeItem();
        cate.type = "craftsman";
        cate.name = "主持人";
        // The host category is marked by type "craftsman" with cate 1.
        cate.cate = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryCraftsmenListActivityV2.class).putExtra("cate_type_item", cate);
        final Activity list = Robolectric.buildActivity(QueryCraftsmenListActivityV2.class, intent).setup().get();
        assertTrue(waitFor(() -> shownText(list).contains("李主持"), 5000));
        return list;
    }

    /** The host list shows the hosts and level chips it was given; a chip asks again for that level. */
    @Test
    public void hostListShowsHostsAndFiltersByLevel() throws Exception {
        final Activity list = openHostList();
        assertTrue(shownText(list).contains("¥3800"));

        textShowing(list.getWindow().getDecorView(), "金牌").performClick();
        // The chip's level value, "3", must be sent as "level" on the request that follows.
        assertTrue(waitFor(() -> "3".equals(backend.requests().get(backend.requests().size() - 1).param("level")), 5000));
    }

    /** A host list whose level filter comes back empty still shows its hosts. */
    @Test
    public void hostListWithoutLevelsShowsHosts() throws Exception {
        // The only check is the wait inside openHostList: the host must still show when no level
        // chips are given.
        openHostList("");
    }

    /** Tapping a host opens the host's detail as the backend gave it. */
    @Test
    public void tappingAHostShowsTheDetail() throws Exception {
        final Activity list = openHostList();
        // The host detail reply is given after the list has loaded and before the tap launches the
        // detail.
        answer(tmp.getRoot(), "app/host/31", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":31,\"name\":\"李主持\","
                + "\"level_name\":\"金牌主持\",\"personal_tag\":\"幽默\",\"language\":\"普通话\",\"region_name\":\"上海\"}}");
        rowShowing(list.getWindow().getDecorView(), "李主持").performClick();
        final Activity detail = launch(nextStarted(list));

        // The wait is for level_name "金牌主持", which appears only once the detail reply has arrived.
        assertTrue(waitFor(() -> shownText(detail).contains("金牌主持"), 5000));
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("李主持"));
        assertTrue(shown, shown.contains("普通话"));
    }

    /** The shop tab lists the shop's plans it was given; tapping one opens its detail. */
    @Test
    public void shopTabListsPlansAndOpensOne() throws Exception {
        answer(tmp.getRoot(), "app/merchant/scheme", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":["
                + "{\"id\":\"41\",\"title\":\"星空主题\",\"sell_price\":\"26800\"}]}}");
        // The plan's detail reply gives its subtitle, content and price; the checks after the wait
        // look for these.
        answer(tmp.getRoot(), "app/merchant/scheme/41", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"41\",\"title\":\"星空主题\","
                + "\"sub_title\":\"含灯光音响\",\"content\":\"全息星空顶\",\"sell_price\":\"26800\",\"tags\":[\"梦幻\"]}}");
        final Activity goods = Robolectric.buildActivity(QueryGoodsTypeActivity.class).setup().get();
        textShowing(goods.getWindow().getDecorView(), "店铺").performClick();
        assertTrue(waitFor(() -> shownText(goods).contains("星空主题"), 5000));
        rowShowing(goods.getWindow().getDecorView(), "星空主题").performClick();
        final Activity detail = launch(nextStarted(goods));

        // The wait is for the detail's content, which appears only once the detail reply has
        // arrived.
        assertTrue(waitFor(() -> shownText(detail).contains("全息星空顶"), 5000));
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("含灯光音响"));
        assertTrue(shown, shown.contains("\u00a526800"));
    }
}
