/*
 * Drives WeddingBanquetActivity and the detail screens it opens against a local BackendServer
 * whose answers are set per path with answer. setUp points the app at the backend, logs in and
 * answers boe/cate. Each test then answers boe/home or a detail path, starts a screen and waits
 * with waitFor until the answer's text shows. Clicks that open a screen are checked through
 * nextStarted and then built with launch. Paging is driven by scrolling a RecyclerView to its end
 * and calling pullUp on its refresh layout, and the backend's request log shows which module and
 * page were asked for.
 */
package com.peltebex.peltebex_polarbear.boe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.boe.bean.FourPersonDetailBean;
import com.peltebex.peltebex_polarbear.boe.detail.FourDetailActivity;
import com.peltebex.peltebex_polarbear.boe.detail.HotelDetailActivity;
import com.peltebex.peltebex_polarbear.boe.detail.MenuListActivity;
import com.peltebex.peltebex_polarbear.boe.detail.PlanDetailActivity;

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

/** The banquet screens: each tab lists the backend's records, and a record opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class BanquetScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
        // Every test gets this one-category answer, written before any screen starts.
        answer(tmp.getRoot(), "boe/cate", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"cate\":[{\"title\":\"Garden\",\"value\":\"2\"}]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void hotelTabListsHotelsAndOpensDetail() throws Exception {
        // Only one hotel is listed, well under a full page, so the later pull-up finds no more
        // data.
        answer(tmp.getRoot(), "boe/home", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":\"11\",\"title\":\"Lake Hotel\",\"subtitle\":\"Hall for 30 tables\"}]}}");
        answer(tmp.getRoot(), "boe/hotel/11", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"id\":\"11\",\"name\":\"Lake Hotel\","
                + "\"region_name\":\"Pudong\",\"cate_name\":\"Five star\",\"boe_desc\":\"By the lake\",\"goods_num\":1,"
                + "\"goods\":[{\"id\":\"21\",\"title\":\"Blue Sea\"}]}}");
        final Activity banquet = Robolectric.buildActivity(WeddingBanquetActivity.class).setup().get();

        // The first tab is filled from boe/home on start; the subtitle shows once that load has
        // finished.
        assertTrue(waitFor(() -> shownText(banquet).contains("Hall for 30 tables"), 5000));
        // These are the four tab labels, each followed by a newline in the shown text.
        assertTrue(shownText(banquet).contains("婚宴酒店\n"));
        assertTrue(shownText(banquet).contains("现场布置\n"));
        assertTrue(shownText(banquet).contains("婚礼服务\n"));
        assertTrue(shownText(banquet).contains("婚车租赁\n"));
        // The hotel tab asks the backend with module=hotel and type=wedding.
        assertTrue(backend.requests().stream().anyMatch(r -> "hotel".equals(r.param("module")) && "wedding".equals(r.param("type"))));

        // Scrolled to its end, the one-page list pulled up says there is no more data.
        View refresh = ((FragmentActivity) banquet).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.refreshLayout);
        RecyclerView list = (RecyclerView) refresh.findViewById(R.id.recyclerView);
        // A scroll of 10000 pixels reaches the end of a one-item list before the pull-up.
        list.scrollBy(0, 10000);
        pullUp(refresh);
        assertTrue(waitFor(() -> shownText(banquet).contains("没有更多数据了"), 2000));

        // Clicking the first row starts HotelDetailActivity; once launched, it loads boe/hotel/11.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(banquet);
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
        final Activity detail = launch(next);
        // Region and category names are joined with " | ", so Pudong and Five star give "Pudong |
        // Five star".
        assertTrue(waitFor(() -> shownText(detail).contains("Pudong | Five star"), 5000));
        assertTrue(shownText(detail).contains("By the lake"));

        // The matching cases open as a grid of plans; a plan opens its detail page.
        detail.findViewById(R.id.rl_case_item).performClick();
        // The cases dialog lists the hotel answer's goods, and Blue Sea is the only one.
        assertTrue(waitFor(() -> shownText(detail).contains("Blue Sea"), 3000));
        // The dialog holds a paged list; its first page holds a grid of plans of its own.
        RecyclerView pages = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerItems);
        RecyclerView plans = (RecyclerView) pages.getChildAt(0).findViewById(R.id.recycler);
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PlanDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void decorTabListsPlansAndOpensPlanDetail() throws Exception {
        // A plan list for the second tab, plus the plan detail it opens.
        answer(tmp.getRoot(), "boe/home", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":\"21\",\"title\":\"Blue Sea\",\"subtitle\":\"Ocean theme\"}]}}");
        answer(tmp.getRoot(), "boe/goods/21", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"id\":\"21\",\"title\":\"Blue Sea\","
                + "\"sub_title\":\"Ocean theme\",\"boe_desc\":\"Waves of light\",\"planner\":{\"name\":\"Lee\",\"level\":\"Senior\"},"
                + "\"bank\":[{\"id\":\"1\",\"title\":\"Basic\",\"price\":\"2999\"}],\"real_scene_images\":[],\"other\":[]}}");
        final Activity banquet = Robolectric.buildActivity(WeddingBanquetActivity.class).setup().get();
        // This view switches to the second tab, whose fragment is index 1 below.
        banquet.findViewById(R.id.ll_site_layout).performClick();

        assertTrue(waitFor(() -> shownText(banquet).contains("Ocean theme"), 5000));
        RecyclerView list = (RecyclerView) ((android.support.v4.app.FragmentActivity) banquet).getSupportFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(banquet);
        assertEquals(PlanDetailActivity.class.getName(), next.getComponent().getClassName());
        final Activity detail = launch(next);
        // Planner name and level are joined with " | ", giving "Lee | Senior".
        assertTrue(waitFor(() -> shownText(detail).contains("Lee | Senior"), 5000));
        assertTrue(shownText(detail).contains("Waves of light"));
        // The package price 2999 is shown with a ¥ prefix.
        assertTrue(shownText(detail).contains("¥2999"));
    }

    @Test
    public void carLeaseTabListsCarsOfEachKind() throws Exception {
        // Car kinds nest their cars under items, and each car has its own photo list.
        answer(tmp.getRoot(), "boe/home", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":[{\"id\":\"3\",\"title\":\"Luxury\","
                + "\"items\":[{\"id\":\"c1\",\"title\":\"Phantom\",\"subtitle\":\"White, 5 seats\",\"list\":[{\"id\":\"p1\",\"src\":\"car.jpg\"}]}]}]}}");
        final Activity banquet = Robolectric.buildActivity(WeddingBanquetActivity.class).setup().get();
        banquet.findViewById(R.id.ll_wedding_car_lease).performClick();

        assertTrue(waitFor(() -> shownText(banquet).contains("White, 5 seats"), 5000));
        assertTrue(shownText(banquet).contains("Luxury"));
        // The car tab asks the backend with module=car.
        assertTrue(backend.requests().stream().anyMatch(r -> "car".equals(r.param("module"))));
    }

    @Test
    public void fullHotelPagePulledUpLoadsTheNextPage() throws Exception {
        StringBuilder hotels = new StringBuilder();
        // Builds twenty hotels with ids and numbers 1 to 20, putting a comma before every entry
        // but the first.
        for (int i = 1; i <= 20; i++) {
            hotels.append(i == 1 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"title\":\"Hotel ").append(i)
                    .append("\",\"subtitle\":\"Hall ").append(i).append("\"}");
        }
        answer(tmp.getRoot(), "boe/home", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":[" + hotels + "]}}");
        final Activity banquet = Robolectric.buildActivity(WeddingBanquetActivity.class).setup().get();
        // With the newline, only "Hall 1" matches, not "Hall 10" through "Hall 19", which share
        // its prefix.
        assertTrue(waitFor(() -> shownText(banquet).contains("Hall 1\n"), 5000));

        // A full page of 20 may have more behind it: pulled up at its end, the list asks for page 2.
        View refresh = ((FragmentActivity) banquet).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.refreshLayout);
        RecyclerView list = (RecyclerView) refresh.findViewById(R.id.recyclerView);
        // 100000 pixels is far past the end of twenty rows.
        list.scrollBy(0, 100000);
        pullUp(refresh);
        // Loading the next page sends a hotel-module request with page=2.
        assertTrue(waitFor(() -> backend.requests().stream().anyMatch(r -> "hotel".equals(r.param("module")) && "2".equals(r.param("page"))), 3000));
    }

    @Test
    public void serviceTabListsAServiceWithoutTitle() throws Exception {
        // This service record has no title; each of its desc lines is shown after a "· " prefix.
        answer(tmp.getRoot(), "boe/home", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":\"7\",\"subtitle\":\"Full-day crew\",\"desc\":[\"Two cameras\"]}]}}");
        final Activity banquet = Robolectric.buildActivity(WeddingBanquetActivity.class).setup().get();
        banquet.findViewById(R.id.ll_wedding_service).performClick();

        assertTrue(waitFor(() -> shownText(banquet).contains("Full-day crew"), 5000));
        assertTrue(shownText(banquet).contains("· Two cameras"));
    }

    @Test
    public void hotelMenuOpensItsMenuPages() throws Exception {
        // There are two menus: the first has one package group, and the second has no menus_list
        // at all.
        answer(tmp.getRoot(), "boe/hotel/11", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"id\":\"11\",\"name\":\"Lake Hotel\",\"goods\":[],"
                + "\"menus\":[{\"id\":\"m1\",\"name\":\"Gold menu\",\"price\":\"3888\",\"tips\":\"Book early\","
                + "\"menus_list\":[{\"title\":\"Spring\",\"list\":[]}]},{\"id\":\"m2\",\"name\":\"Silver menu\",\"price\":\"2888\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the hotel detail directly by id, with no banquet list in between.
        HotelDetailActivity.start(host, "11");
        final Activity detail = launch(nextStarted(host));
        // The first menu's price is shown per table as 3888元/桌.
        assertTrue(waitFor(() -> shownText(detail).contains("3888元/桌"), 5000));

        RecyclerView menus = (RecyclerView) detail.findViewById(R.id.recycler_title);
        // Clicking the first menu title starts MenuListActivity, which shows every menu of the
        // hotel.
        menus.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(detail);
        assertEquals(MenuListActivity.class.getName(), next.getComponent().getClassName());
        final Activity menu = launch(next);
        assertTrue(waitFor(() -> shownText(menu).contains("Gold menu"), 3000));
        assertTrue(shownText(menu).contains("3888"));
        assertTrue(shownText(menu).contains("Book early"));
        // The second menu, with no packages, opens as a page too.
        assertTrue(shownText(menu).contains("Silver menu"));
    }

    @Test
    public void hostDetailShowsMusicAndLocaleSupervisors() throws Exception {
        // The host record is built in memory and passed through start; the two supervisor names
        // checked below come from it.
        FourPersonDetailBean.FourPersonDetailItem host = new FourPersonDetailBean.FourPersonDetailItem();
        host.cate_id = "1";
        host.level = "senior";
        host.music_supervisor = "Music Lee";
        host.locale_supervisor = "Stage Wu";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FourDetailActivity.start(from, "host", "9", "1", host);
        Activity detail = launch(nextStarted(from));

        // The music and locale supervisors fill the tv_master_2 and tv_master_3 views.
        assertEquals("Music Lee", ((TextView) detail.findViewById(R.id.tv_master_2)).getText().toString());
        assertEquals("Stage Wu", ((TextView) detail.findViewById(R.id.tv_master_3)).getText().toString());
    }
}
