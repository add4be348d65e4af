/*
 * Drives the customer page and the screens reached from it under Robolectric. Each test answers
 * the paths it needs on a local backend started for that test, then checks what is shown or which
 * request went out. openCustomer fills the customer reply with a service-order status and waits
 * for the follow records; tests then tap into the more page, the follow form, the visit editor or
 * the order menu. Forms are treated as sent once they finish, and their request is then read
 * through sent. The hotel and goods pickers are opened on their own and checked through the result
 * code and bundle they set.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.NumericAddressShadow;
import com.peltebex.peltebex_polarbear.crm.customer.bean.IntentionGoodItem;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;
import com.peltebex.peltebex_polarbear.eventbus.ChooseDataChange;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's page (from the follow lists) with what starts from it, and the hotel and goods lists the forms choose from. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressShadow.class)
public class CustomerDetailTest {
    /**
     * The backend is started on this per-test folder, and pictures are put in new folders made
     * under it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A static field, set again for each test so that no test depends on what an earlier one
        // left behind.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // LOGIN_JSON is used unchanged here; ordersAreShown logs in again as a merchant owner
        // before it opens the page.
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The %s is the service order's status, filled in by openCustomer. Service id 5, level B and
     * the table range 10 to 20 are what later tests expect to see or find sent, such as 10-20桌 on
     * the page and level B in the follow request.
     */
    private static final String CUSTOMER = "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"88\",\"name\":\"Ann\",\"phone\":\"13800000000\","
            + "\"wechat\":\"ann_wx\",\"status_title\":\"跟进中\",\"source\":{\"id\":3,\"name\":\"朋友介绍\"},\"service\":[{\"id\":\"5\",\"type\":\"1\",\"type_title\":\"婚宴\",\"status\":\"%s\","
            + "\"is_owner\":\"1\",\"is_accepted\":\"1\",\"staff\":{\"name\":\"Bob\"},\"budget\":\"5\",\"level\":\"B\",\"merry_date\":\"2026-10-01\","
            + "\"table_num\":{\"min\":\"10\",\"max\":\"20\"},\"dining_standard\":{\"min\":\"300\",\"max\":\"500\"}}]}}";

    /** The customer's page as a follow list opens it (fromType), its service order in the given status. */
    private Activity openCustomer(String status, String fromType) throws Exception {
        // String.format puts the status in, so openCustomer("2", ...) gives a service order with
        // status "2"; both replies are set before the page starts loading.
        answer(tmp.getRoot(), "customer/88", String.format(CUSTOMER, status));
        answer(tmp.getRoot(), "ding/follow/v5/88/dynamic", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"1\","
                + "\"type\":\"staff\",\"content\":\"到店看了场地\",\"staff\":{\"name\":\"Bob\"},\"created_at\":\"2026-12-01\"}],\"follow_user\":[]}}");
        // fromType may be null, and then the intent carries a null from_type extra, as in most
        // tests here; visitIsChanged passes type_normal.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("customer_id", "88")
                .putExtra("from_type", fromType);
        final Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        // The follow record's content is the last thing waited for, so callers get a page whose
        // records are already on screen.
        assertTrue(waitFor(() -> shownText(detail).contains("到店看了场地"), 5000));
        return detail;
    }

    /** The customer, the chosen service order and its follow records are shown. */
    @Test
    public void customerAndFollowsAreShown() throws Exception {
        // Status 5 with no from_type; each check passes the whole shown text as its message, so a
        // failure prints what was on screen.
        String shown = shownText(openCustomer("5", null));
        assertTrue(shown, shown.contains("Ann"));
        assertTrue(shown, shown.contains("13800000000"));
        assertTrue(shown, shown.contains("婚宴"));
        assertTrue(shown, shown.contains("10-20桌"));
        assertTrue(shown, shown.contains("Bob"));
    }

    /** An owner of the merchant also sees the customer's orders on the second tab. */
    @Test
    public void ordersAreShown() throws Exception {
        // This second login replaces the one from setUp and comes before openCustomer, so the page
        // opens for a merchant owner.
        logIn(RuntimeEnvironment.getApplication(), "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"token\":\"t-1\",\"user\":{\"id\":\"7\","
                + "\"name\":\"Ann\",\"merchant\":{\"is_owner\":\"1\"}},\"crm\":{\"token\":\"c-1\"}}}");
        answer(tmp.getRoot(), "ding/order/v5/alt", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"o1\","
                + "\"type\":\"1\",\"type_title\":\"婚宴订单\",\"status\":\"-1\",\"remark\":\"待付定金\"}]}}");
        final Activity detail = openCustomer("5", null);
        // Tapping the tab should show the order whose remark is 待付定金; the order request found
        // afterwards must carry customer id 88 from the intent.
        findText(detail, "订单列表").performClick();
        assertTrue(waitFor(() -> shownText(detail).contains("待付定金"), 5000));
        assertEquals("88", sent("/ding/order/v5/alt").param("customer_id"));
    }

    /** "More" on the customer's page shows the customer's and the order's details. */
    @Test
    public void serviceInfoIsShown() throws Exception {
        Activity detail = openCustomer("5", null);
        detail.findViewById(R.id.tv_customer_more).performClick();
        // More starts a new activity, which launch builds from the started intent.
        String shown = shownText(launch(nextStarted(detail)));
        // The placeholder title must be absent, and the wechat label must be followed directly by
        // its value from the customer reply.
        assertTrue(shown, !shown.contains("请设置标题") && shown.contains("微信号\nann_wx"));
        assertTrue(shown, shown.contains("ann_wx"));
        assertTrue(shown, shown.contains("2026-10-01"));
        assertTrue(shown, shown.contains("10-20"));
    }

    /** From the customer's page a follow is written: the remark and the order's level are sent, the form closes. */
    @Test
    public void followIsWritten() throws Exception {
        // The info text of this reply is what the toast check below expects.
        answer(tmp.getRoot(), "ding/follow/v7/alt", "{\"iRet\":\"1\",\"info\":\"已保存\"}");
        Activity detail = openCustomer("5", null);
        detail.findViewById(R.id.ll_following).performClick();
        final Activity follow = launch(nextStarted(detail));
        assertTrue(shownText(follow), !shownText(follow).contains("请设置标题") && shownText(follow).contains("备注"));
        // A picture is added before the remark is typed, so the images parameter checked below
        // holds its uploaded path.
        addPicture(follow);
        ((HLInputView) follow.findViewById(R.id.input_remark)).getEtMain().setText("客户考虑中");
        follow.findViewById(R.id.tv_customer_follow_save).performClick();

        // The form finishing marks the send as done; only then are the toast and the request read.
        assertTrue(waitFor(follow::isFinishing, 5000));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = sent("/ding/follow/v7/alt");
        assertEquals("88", sent.param("customer_id"));
        assertEquals("5", sent.param("service_id"));
        // Level B is never typed: it comes from the service order in the customer reply.
        assertEquals("B", sent.param("level"));
        assertEquals("客户考虑中", sent.param("content"));
        assertTrue(sent.param("images").contains("pics/1.png"));
    }

    /** A booked visit is changed from the order's page: the time picked, place and remark typed are sent. */
    @Test
    public void visitIsChanged() throws Exception {
        answer(tmp.getRoot(), "ding/reserve/edit/v5/5", "{\"iRet\":\"1\",\"info\":\"已修改\"}");
        // Unlike the other tests this one uses status 2 and from_type type_normal; the edit
        // request goes to the answered path that ends in service id 5.
        Activity detail = openCustomer("2", "type_normal");
        detail.findViewById(R.id.tv_customer_more).performClick();
        Activity look = launch(nextStarted(detail));
        look.findViewById(R.id.tv_service_edit).performClick();
        final Activity edit = launch(nextStarted(look));
        assertTrue(shownText(edit), !shownText(edit).contains("请设置标题") && shownText(edit).contains("到店地点"));
        addPicture(edit);
        ((HLSelectView) edit.findViewById(R.id.select_appoint_time)).getLlMainContent().performClick();
        // The time picker is confirmed unchanged, so the time sent is whatever it opened on; the
        // check below compares the request with the text the select then shows, not with a fixed
        // time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        ((HLInputView) edit.findViewById(R.id.input_location)).getEtMain().setText("Hall 2");
        ((HLInputView) edit.findViewById(R.id.input_remark)).getEtMain().setText("改到周六");
        edit.findViewById(R.id.tv_customer_follow_save).performClick();

        assertTrue(waitFor(edit::isFinishing, 5000));
        assertEquals("已修改", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = sent("/ding/reserve/edit/v5/5");
        assertEquals(((HLSelectView) edit.findViewById(R.id.select_appoint_time)).getTvMain().getText().toString(), sent.param("reserve_time"));
        assertEquals("Hall 2", sent.param("reserve_address"));
        assertEquals("改到周六", sent.param("content"));
        assertTrue(sent.param("images").contains("pics/1.png"));
    }

    /** A tag tapped under 跟进中 is not sent once the result is changed to 跟进失败; the form asks for a tag of that result. */
    @Test
    public void earlierResultTagIsNotSent() throws Exception {
        answer(tmp.getRoot(), "ding/follow/v7/alt", "{\"iRet\":\"1\",\"info\":\"已保存\"}");
        // Status 4 is used here. The next-follow time is filled in first, and the save below is
        // then expected to stop on the result.
        Activity detail = openCustomer("4", null);
        detail.findViewById(R.id.ll_following).performClick();
        final Activity follow = launch(nextStarted(detail));
        ((HLSelectView) follow.findViewById(R.id.select_follow_next_time)).getLlMainContent().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        pickResult(follow, "跟进中");
        // This tag belongs to the 跟进中 result and is tapped while that result is chosen.
        follow.findViewById(R.id.tv_follow_underway_first).performClick();
        // Moving the main looper on by 1100 ms runs any work the tap queued with a delay, before
        // the result is changed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        pickResult(follow, "跟进失败");
        ((HLInputView) follow.findViewById(R.id.input_remark)).getEtMain().setText("客户已订别家");
        follow.findViewById(R.id.tv_customer_follow_save).performClick();

        // The save must be refused with a toast asking for the result, and a one-second wait that
        // ends without the form finishing shows the form stayed open.
        assertEquals("请选择跟进结果", ShadowToast.getTextOfLatestToast());
        assertTrue(!waitFor(follow::isFinishing, 1000));
    }

    /** Opens the follow form's result picker and taps the given result. */
    private static void pickResult(Activity follow, String result) throws Exception {
        ((HLSelectView) follow.findViewById(R.id.select_follow_result)).getLlMainContent().performClick();
        // The latest dialog is the picker, since the select was tapped just before.
        clickRow(ShadowDialog.getLatestDialog(), result);
    }

    /** Taps the list row of the dialog that shows text. */
    private static void clickRow(android.app.Dialog dialog, String text) throws Exception {
        // findViewsWithText appends to this list on every poll and matches any view whose text
        // contains the given text, ignoring case; only the first match is used.
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        waitFor(() -> {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 2000);
        // The wait's result is ignored; if nothing matched within two seconds, get(0) throws and
        // the test fails.
        android.view.View row = found.get(0);
        // The match may be a text nested inside the row, so the loop climbs until the parent is
        // the RecyclerView and clicks that row. A text outside any RecyclerView ends in a
        // ClassCastException once the parent is no longer a View.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
    }

    /** 附加协议 chosen before the customer's orders have come back leaves the page open instead of crashing it. */
    @Test
    public void additionBeforeOrdersArriveKeepsPageOpen() throws Exception {
        // No orders reply is set, so the page has no order list when the addition row is picked.
        Activity detail = openCustomer("5", null);
        detail.findViewById(R.id.ll_order_create).performClick();
        clickRow(ShadowDialog.getLatestDialog(), "附加协议");

        // Nothing being started and the page not finishing is how this test tells that the page
        // stayed open.
        assertEquals(null, nextStarted(detail));
        assertTrue(!detail.isFinishing());
    }

    /** A picture on the device picked from the form's add cell, its upload served. */
    private void addPicture(Activity form) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uploads are served first, so the picture picked below can be sent.
        serveUploads(app, tmp.getRoot(), backend.baseUrl());
        // Camera and storage permissions are granted up front, so no permission request comes
        // between the tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // newFolder makes a fresh folder on each call, which keeps the picture apart from the
        // backend's files in the root.
        putPicture(tmp.newFolder());
        final RecyclerView pictures = form.findViewById(R.id.rv_pics);
        // The add cell is the pictures list's first child; tapping its image opens the picker.
        waitFor(() -> pictures.getChildCount() > 0, 2000);
        pictures.getChildAt(0).findViewById(R.id.iv_main).performClick();
        pickFirstPicture(form);
    }

    /** The hotels given are listed; the one tapped comes back to the form on 确定. */
    @Test
    public void hotelIsChosen() throws Exception {
        // Two hotels are given and only the second is tapped, so the result holds just h2.
        answer(tmp.getRoot(), "app/hotel", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"h1\",\"name\":\"海景酒店\"},"
                + "{\"id\":\"h2\",\"name\":\"花园酒店\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseHotelListActivity.class)
                .putExtra("type", 2).putExtra("data", "-");
        final ChooseHotelListActivity list = Robolectric.buildActivity(ChooseHotelListActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> shownText(list).contains("花园酒店"), 5000));
        assertTrue(shownText(list).contains("海景酒店"));
        findText(list, "花园酒店").performClick();
        // mTopBarRightTitle confirms the choice; tapping it sets the result that is read below
        // through the activity's shadow.
        list.mTopBarRightTitle.performClick();

        // 8225 is the result code this picker sets. The chosen data sits under the key hotel
        // twice: once as the bundle extra and once inside that bundle.
        assertEquals(8225, shadowOf(list).getResultCode());
        Bundle bundle = shadowOf(list).getResultIntent().getBundleExtra("hotel");
        ChooseDataChange chosen = (ChooseDataChange) bundle.getSerializable("hotel");
        assertEquals(1, chosen.submitHotelDataList.size());
        assertEquals("h2", chosen.submitHotelDataList.get(0).id);
    }

    /** The goods of both tabs are listed; the one tapped shows in the chosen row and comes back on 确定. */
    @Test
    public void goodsAreChosen() throws Exception {
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"g1\",\"title\":\"全套婚礼A\"}]}}");
        answer(tmp.getRoot(), "app/merchant/scheme", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"s1\",\"title\":\"店铺方案B\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGoodsListActivity.class)
                .putExtra("type", 2).putExtra("data", "-");
        final ChooseGoodsListActivity list = Robolectric.buildActivity(ChooseGoodsListActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> shownText(list).contains("全套婚礼A"), 5000));
        findText(list, "全套婚礼A").performClick();
        // After the tap, the chosen row ll_flow has to be shown before the tab is switched.
        assertTrue(waitFor(() -> list.findViewById(R.id.ll_flow).isShown(), 2000));
        // The 店铺 tab's scheme entry is shown but not tapped, so only g1 comes back.
        findText(list, "店铺").performClick();
        assertTrue(waitFor(() -> shownText(list).contains("店铺方案B"), 2000));
        list.mTopBarRightTitle.performClick();

        // 8226 is the goods picker's result code, which differs from the hotel picker's 8225.
        assertEquals(8226, shadowOf(list).getResultCode());
        ChooseDataChange chosen = (ChooseDataChange) shadowOf(list).getResultIntent().getBundleExtra("goods").getSerializable("goods");
        assertEquals("g1", chosen.submitGoodDataList.get(0).id);
        assertEquals(1, chosen.submitGoodDataList.size());
    }

    /** In single choice a 店铺 good comes back as "merchant", also when 礼成 is the tab shown on 确定. */
    @Test
    public void shopGoodComesBackAsMerchant() throws Exception {
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"g1\",\"title\":\"全套婚礼A\"}]}}");
        answer(tmp.getRoot(), "app/merchant/scheme", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"s1\",\"title\":\"店铺方案B\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGoodsListActivity.class)
                .putExtra("type", 1).putExtra("data", "-");
        final ChooseGoodsListActivity list = Robolectric.buildActivity(ChooseGoodsListActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> shownText(list).contains("全套婚礼A"), 5000));
        findText(list, "店铺").performClick();
        assertTrue(waitFor(() -> shownText(list).contains("店铺方案B"), 2000));
        findText(list, "店铺方案B").performClick();
        // Going back to 礼成 after tapping the scheme checks that the tab on display does not decide
        // goods_type.
        findText(list, "礼成").performClick();
        list.mTopBarRightTitle.performClick();

        assertEquals(8226, shadowOf(list).getResultCode());
        Bundle bundle = shadowOf(list).getResultIntent().getBundleExtra("goods");
        assertEquals("s1", ((IntentionGoodItem) bundle.getSerializable("goods")).id);
        assertEquals("merchant", bundle.getString("goods_type"));
    }

    /**
     * Unlike clickRow, this does not wait; it returns the first view whose text contains the given
     * text, ignoring case. With no match, get(0) throws.
     */
    private static android.view.View findText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The last request the backend got for path. */
    private BackendServer.Request sent(String path) {
        // Later matches overwrite earlier ones, so the last request for the exact path wins; if
        // there is none, the test fails with the path as the message.
        BackendServer.Request found = null;
        for (BackendServer.Request request : backend.requests()) {
            if (path.equals(request.path)) {
                found = request;
            }
        }
        assertNotNull(path, found);
        return found;
    }
}
