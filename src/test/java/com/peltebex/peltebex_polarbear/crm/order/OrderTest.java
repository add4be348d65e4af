/*
 * Exercises the order screens under Robolectric against a local BackendServer. It covers the
 * detail and quick views, cancelling, the change log with paging, and creating an add-on
 * agreement. It also covers editing basics, hotel, goods and contract, and adding a discount, an
 * extra item, a car or a host. Tests set up replies with answer and build the screen from an
 * intent carrying order_id 9. Form tests often submit once with a field empty to see the refusal,
 * fill it in, wait past a one-second double-tap guard, submit again and read the recorded request
 * by its index or method. ORDER is the shared detail reply, and tests vary it with String.replace
 * on exact substrings.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.peltebex.peltebex_polarbear.crm.customer.bean.ServiceTypeItem;
import com.peltebex.peltebex_polarbear.crm.order.dialog.bean.OrderSimpleItem;
import library.widget.hlinputview.HLInputView;
import library.widget.linearlayout.HLLinearView;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order: an add-on agreement is created; its detail page lists what was booked; cancelling it asks for a reason and an amount and sends them; a discount is added to it; its change log is listed. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * A fresh root per test, used by both the server and answer.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown. Tests read its requests() by position, so the
     * order of the calls a screen makes matters.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // initFlagKey is static and reset before each test.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        // The app is pointed at this server before logIn and before any screen is built.
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Order 9 with is_edit "0", an empty contract, one host record 李司仪 at 3000, and empty lists
     * for the rest. Variants are made with String.replace on exact substrings such as
     * "is_edit":"0", "menu":[], "goods":[] and "contract":{}. If this text changes so that a
     * substring no longer matches, replace leaves the reply unchanged and those tests see the
     * plain order.
     */
    private static final String ORDER = "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"order\":{\"id\":\"9\",\"order_no\":\"NO-20260901\","
            + "\"user\":{\"id\":\"3\",\"name\":\"Bob\",\"dingtalk_user_id\":\"d-3\"},\"name\":\"张三\",\"amount\":18000,"
            + "\"banquet_date\":\"2026-10-01\",\"created_at\":\"2026-09-01\",\"log_num\":2,\"moment_title\":\"午宴\",\"status\":\"0\","
            + "\"status_title\":\"进行中\",\"level_title\":\"定金\",\"type\":\"1\",\"type_title\":\"婚礼订单\",\"is_edit\":\"0\","
            + "\"cancel_approval\":{}},\"contract\":{},\"record\":{\"host\":[{\"id\":\"h1\",\"type\":\"host\",\"title\":\"李司仪\",\"amount\":\"3000\"}],"
            + "\"makeup\":[],\"photography\":[],\"camera\":[],\"car\":[],\"menu\":[],\"goods\":[],\"addition\":[],\"coupon\":[],\"discounts\":[]}}}";

    /** The order given is shown: its customer, the booked host with its price. */
    @Test
    public void orderDetailShowsTheOrder() throws Exception {
        // The detail screen asks for ding/order/v5/alt with the order_id appended.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The current screen text is the assertion message, so a timeout shows what was rendered.
        assertTrue(shownText(detail), waitFor(() -> shownText(detail).contains("李司仪"), 5000));
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("张三"));
        // The host's amount string 3000 is shown with a ¥ prefix.
        assertTrue(shown, shown.contains("¥3000"));
    }

    /** Cancelling: no reason is refused with its message; reason and refund amount are sent and the answer shown. */
    @Test
    public void orderIsCancelled() throws Exception {
        // The cancel reply carries no data, only success and the info text.
        answer(tmp.getRoot(), "ding/order/v5/9/cancel", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRecallActivity.class)
                .putExtra("order_id", "9").putExtra("pay_amount", 1500f);
        final OrderRecallActivity recall = Robolectric.buildActivity(OrderRecallActivity.class, intent).setup().get();
        // pay_amount is a float extra, so 1500f is rendered as ¥1500.0.
        assertTrue(shownText(recall), shownText(recall).contains("¥1500.0"));

        recall.findViewById(R.id.tv_submit_approve).performClick();
        // The tap with no reason is refused on the spot with a toast and sends nothing.
        assertEquals("请输入撤销订单原因", ShadowToast.getTextOfLatestToast());

        ((EditText) recall.findViewById(R.id.et_input_reason)).setText("改期");
        ((EditText) recall.findViewById(R.id.et_refund_amount)).setText("500");
        Thread.sleep(1100); // past the double-tap guard (OnSingleClickListener, wall clock)
        // Reason and refund amount are now filled in, so this tap goes to the server.
        recall.findViewById(R.id.tv_submit_approve).performClick();
        assertTrue(waitFor(() -> "订单撤销成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 0 is the cancel request, which shows that the refused tap sent nothing and the
        // screen made no earlier request.
        BackendServer.Request sent = backend.requests().get(0);
        assertEquals("/ding/order/v5/9/cancel", sent.path);
        assertEquals("改期", sent.param("remark"));
        // The refund amount goes out as typed, as the string 500.
        assertEquals("500", sent.param("refund_amount"));
        // The screen closes itself after the success toast.
        assertTrue(recall.isFinishing());
    }

    /** Adding a discount to an order: empty fields are refused with their notice; the category picked from the served list, title, amount and remark are sent. */
    @Test
    public void couponIsAdded() throws Exception {
        // One category, c7 titled 满减; the record path gets a bare success reply.
        answer(tmp.getRoot(), "ding/order/v2/record/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"cate\":\"c7\",\"title\":\"满减\"}]}}");
        answer(tmp.getRoot(), "ding/order/v2/9/record", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCouponActivity.class)
                .putExtra("type", "coupon").putExtra("order_id", "9");
        final AddCouponActivity add = Robolectric.buildActivity(AddCouponActivity.class, intent).setup().get();
        // The only request on opening is the category fetch.
        assertTrue(waitFor(() -> backend.requests().size() == 1, 5000));
        waitFor(() -> false, 500); // the categories' answer reaches the screen
        // The form counts as ready once 请设置标题 is absent from the rendered text and the 优惠类型 field
        // is present.
        assertTrue(shownText(add), !shownText(add).contains("请设置标题") && shownText(add).contains("优惠类型"));

        add.findViewById(R.id.tv_submit).performClick();
        // Empty fields are flagged with 不能为空 in the rendered form, not by a toast.
        assertTrue(shownText(add), shownText(add).contains("不能为空"));
        add.findViewById(R.id.select_cate).performClick();
        // btnSubmit confirms the picker dialog with its current choice, the only category c7.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertTrue(shownText(add), shownText(add).contains("满减"));
        ((HLInputView) add.findViewById(R.id.input_title)).getEtMain().setText("老客户");
        ((HLInputView) add.findViewById(R.id.input_amount)).getEtMain().setText("200");
        ((HLInputView) add.findViewById(R.id.input_remark)).getEtMain().setText("店长同意");
        Thread.sleep(1100); // past the double-tap guard
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> "成功提交！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 1 follows the category fetch at index 0; the refused first tap sent nothing.
        BackendServer.Request sent = backend.requests().get(1);
        assertEquals("/ding/order/v2/9/record", sent.path);
        assertEquals("c7", sent.param("cate"));
        assertEquals("老客户", sent.param("title"));
        assertEquals("200", sent.param("amount"));
        // The remark is not sent on its own but wrapped as JSON in the content parameter.
        assertEquals("{\"remark\":\"店长同意\"}", sent.param("content"));
        // The screen finishes after the success toast.
        assertTrue(add.isFinishing());
    }

    /** An order's change log lists the changes given, each with its kind and time. */
    @Test
    public void changeLogIsListed() throws Exception {
        // The first entry has created_at and the second only updated_at, and both times are
        // expected on screen.
        answer(tmp.getRoot(), "ding/order/v2/9/log", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"1\",\"type\":\"add\",\"remark\":\"加了婚车\",\"created_at\":\"2026-09-02\"},"
                + "{\"id\":\"2\",\"type\":\"delete\",\"remark\":\"减了司仪\",\"updated_at\":\"2026-09-03\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateRecordActivity.class).putExtra("order_id", "9");
        final UpdateRecordActivity log = Robolectric.buildActivity(UpdateRecordActivity.class, intent).setup().get();
        assertTrue(shownText(log), waitFor(() -> shownText(log).contains("减了司仪"), 5000));
        String shown = shownText(log);
        // type add is shown as 【增加】 and delete as 【减少】, each followed by its remark and time on
        // lines of their own.
        assertTrue(shown, shown.contains("【增加】\n加了婚车\n2026-09-02"));
        assertTrue(shown, shown.contains("【减少】\n减了司仪\n2026-09-03"));
        // The log is asked for with type all.
        assertEquals("all", backend.requests().get(0).param("type"));
    }

    /** Pulling up the change log loads its next page (page 2) under the rows already shown. */
    @Test
    public void changeLogLoadsItsNextPage() throws Exception {
        // A total of 4 with only two rows given tells the screen that more pages exist.
        answer(tmp.getRoot(), "ding/order/v2/9/log", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":4,\"list\":["
                + "{\"id\":\"1\",\"type\":\"add\",\"remark\":\"加了婚车\",\"created_at\":\"2026-09-02\"},"
                + "{\"id\":\"2\",\"type\":\"delete\",\"remark\":\"减了司仪\",\"updated_at\":\"2026-09-03\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateRecordActivity.class).putExtra("order_id", "9");
        final UpdateRecordActivity log = Robolectric.buildActivity(UpdateRecordActivity.class, intent).setup().get();
        assertTrue(shownText(log), waitFor(() -> shownText(log).contains("减了司仪"), 5000));

        // Counted after the first page, so the next-page request can be singled out by its index.
        final int before = backend.requests().size();
        android.view.View refresh = log.findViewById(R.id.refreshLayout);
        // Pulling the refresh layout up is what asks for the next page.
        pullUp(refresh);
        assertTrue(waitFor(() -> backend.requests().size() == before + 1, 5000));
        // The request at index before is the one the pull sent, with page 2.
        assertEquals("2", backend.requests().get(before).param("page"));
        // The same reply serves page 2, so 减了司仪 appears twice. split with limit -1 keeps empty
        // trailing parts, so exactly two occurrences give three parts.
        assertTrue(shownText(log), waitFor(() -> shownText(log).split("减了司仪", -1).length == 3, 5000));
    }

    /** Creating an add-on agreement for an order: an empty name is refused with its message; the form is sent and the new order opens. */
    @Test
    public void addOnAgreementIsCreated() throws Exception {
        // The created order's id 77 is what the screen opens next.
        answer(tmp.getRoot(), "ding/order/v5/alt", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"id\":\"77\"}}");
        // The order passed as simple_data fills the form: its name prefills the name field, and
        // its banquet_date, moment and id are sent as banquet_date, moment and order_id.
        OrderSimpleItem order = new OrderSimpleItem();
        order.id = "9";
        order.name = "张三";
        order.banquet_date = "2026-10-01";
        order.moment_title = "午宴";
        order.moment = "noon";
        // The service type's id s1 is sent as service_id.
        ServiceTypeItem service = new ServiceTypeItem();
        service.id = "s1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCreateActivity.class).putExtra("customer_id", "5")
                .putExtra("order_type", "7").putExtra("simple_data", order).putExtra("service_type", service);
        final OrderCreateActivity create = Robolectric.buildActivity(OrderCreateActivity.class, intent).setup().get();
        HLInputView name = (HLInputView) create.findViewById(R.id.input_name);
        // The name field starts with the order's name.
        assertEquals("张三", name.getEtMain().getText().toString());

        name.getEtMain().setText("");
        create.findViewById(R.id.tv_order_create).performClick();
        // The empty name is refused by a toast before any request.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        name.getEtMain().setText("张三李四");
        Thread.sleep(1100); // past the double-tap guard
        create.findViewById(R.id.tv_order_create).performClick();
        assertTrue(waitFor(() -> "创建附加协议成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Keeps the last POST, the create request, since GET requests are recorded too; it stays
        // null if no POST was sent.
        BackendServer.Request sent = null;
        for (BackendServer.Request r : backend.requests()) {
            if (r.method.equals("POST")) sent = r;
        }
        assertEquals("/ding/order/v5/alt", sent.path);
        assertEquals("张三李四", sent.param("name"));
        // order_type 7 from the intent is sent as type.
        assertEquals("7", sent.param("type"));
        assertEquals("5", sent.param("customer_id"));
        assertEquals("2026-10-01", sent.param("banquet_date"));
        // moment noon is sent, while moment_title 午宴 is only set on the item.
        assertEquals("noon", sent.param("moment"));
        assertEquals("9", sent.param("order_id"));
        assertEquals("s1", sent.param("service_id"));
        // The screen opened next receives the new order's id 77 as its order_id extra.
        assertEquals("77", nextStarted(create).getStringExtra("order_id"));
    }

    /** The quick view of an order (from approvals) shows the order given. */
    @Test
    public void quickDetailShowsTheOrder() throws Exception {
        // The quick view uses ding/order/v2 with the order id and is served the same ORDER body as
        // the detail.
        answer(tmp.getRoot(), "ding/order/v2/9", ORDER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderQuickDetailActivity.class).putExtra("order_id", "9");
        final OrderQuickDetailActivity quick = Robolectric.buildActivity(OrderQuickDetailActivity.class, intent).setup().get();
        assertTrue(shownText(quick), waitFor(() -> shownText(quick).contains("李司仪"), 5000));
        assertTrue(shownText(quick).contains("张三"));
    }

    /** Adding an extra item to an order: category, title, amount and cost are sent. */
    @Test
    public void additionIsAdded() throws Exception {
        // One category, a3 titled 灯光, which the picker's submit selects.
        answer(tmp.getRoot(), "ding/order/v2/record/cate", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"cate\":\"a3\",\"title\":\"灯光\"}]}}");
        answer(tmp.getRoot(), "ding/order/v2/9/record", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdditionActivity.class).putExtra("order_id", "9");
        final AdditionActivity add = Robolectric.buildActivity(AdditionActivity.class, intent).setup().get();
        // The category fetch is the only request on opening.
        assertTrue(waitFor(() -> backend.requests().size() == 1, 5000));
        waitFor(() -> false, 500); // the categories' answer reaches the screen
        // The form counts as ready once its 成本价 field shows.
        assertTrue(shownText(add), !shownText(add).contains("请设置标题") && shownText(add).contains("成本价"));

        add.findViewById(R.id.select_cate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        ((HLInputView) add.findViewById(R.id.input_title)).getEtMain().setText("追光灯");
        ((HLInputView) add.findViewById(R.id.input_amount)).getEtMain().setText("800");
        ((HLInputView) add.findViewById(R.id.input_cost)).getEtMain().setText("300");
        // Every field is filled, so the first tap is sent and no wait for the double-tap guard is
        // needed.
        add.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> "成功提交！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 1 follows the category fetch at index 0.
        BackendServer.Request sent = backend.requests().get(1);
        // The screen sends type addition although the intent carries no type.
        assertEquals("addition", sent.param("type"));
        assertEquals("a3", sent.param("cate"));
        assertEquals("追光灯", sent.param("title"));
        assertEquals("800", sent.param("amount"));
        // The cost field goes out as cost_price.
        assertEquals("300", sent.param("cost_price"));
    }

    /** A custom banquet menu on the order's page opens its own page with its price, cost and tables. */
    @Test
    public void customMenuIsShown() throws Exception {
        // A menu record of type 2, a custom menu of 10 tables at 2888, with a cost_price of 2000
        // in its content.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER.replace("\"menu\":[]", "\"menu\":[{\"id\":\"m1\",\"type\":\"2\","
                + "\"title\":\"自定义\",\"price\":\"2888\",\"num\":\"10\",\"amount\":\"28880\",\"content\":{\"cost_price\":\"2000\",\"subcontract\":[]}}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The look button exists only after the order with its menu has been drawn.
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_menu_look) != null, 5000));
        detail.findViewById(R.id.tv_menu_look).performClick();
        MenuCustomActivity menu = (MenuCustomActivity) launch(nextStarted(detail));
        // The custom menu page shows 单桌成本 with 2000 on the next line.
        assertTrue(shownText(menu), !shownText(menu).contains("请设置标题") && shownText(menu).contains("单桌成本\n2000"));
        assertEquals("2888", ((HLLinearView) menu.findViewById(R.id.ll_custom_price)).getTvMain().getText().toString());
        assertEquals("2000", ((HLLinearView) menu.findViewById(R.id.ll_custom_cost_price)).getTvMain().getText().toString());
        assertEquals("10", ((HLLinearView) menu.findViewById(R.id.ll_custom_table)).getTvMain().getText().toString());
    }

    /** Adding a wedding car: without a company it is refused with the field's notice; company, kind and car picked from the served lists are sent. */
    @Test
    public void carIsAdded() throws Exception {
        // One supplier, s5 快车行, and one car, c8 奔驰S, are set up for the two list requests.
        answer(tmp.getRoot(), "request/purchase/supplier", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"s5\",\"name\":\"快车行\"}]}}");
        answer(tmp.getRoot(), "request/purchase", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"c8\",\"title\":\"奔驰S\"}]}}");
        answer(tmp.getRoot(), "request/order/9/record", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class).putExtra("order_id", "9");
        final AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        // On opening, only the suppliers are fetched.
        assertTrue(waitFor(() -> backend.requests().size() == 1, 5000));
        waitFor(() -> false, 500); // the suppliers' answer reaches the screen
        assertTrue(shownText(add), !shownText(add).contains("请设置标题") && shownText(add).contains("婚车类型"));

        add.findViewById(R.id.tv_confirm).performClick();
        // Submitting without a company marks the field with 不能为空.
        assertTrue(shownText(add), shownText(add).contains("不能为空"));

        add.findViewById(R.id.select_company).performClick();
        // The company dialog's first row is tapped on its tv_name view.
        pickFirst(R.id.tv_name);
        add.findViewById(R.id.select_car_type).performClick();
        // For the car type dialog the whole first row is tapped, which a 0 argument tells
        // pickFirst.
        pickFirst(0);
        // Two more requests follow the picks, one of them for the cars list, bringing the count to
        // three.
        assertTrue(waitFor(() -> backend.requests().size() == 3, 5000));
        waitFor(() -> false, 500); // the cars' answer reaches the screen
        add.findViewById(R.id.select_car_brand).performClick();
        // The car dialog's first row, c8, is tapped on its name.
        pickFirst(R.id.tv_name);
        ((HLInputView) add.findViewById(R.id.input_car_number)).getEtMain().setText("2");
        Thread.sleep(1100); // past the double-tap guard
        add.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "成功提交！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 3 is the submit, after the three fetches.
        BackendServer.Request sent = backend.requests().get(3);
        assertEquals("/request/order/9/record", sent.path);
        // The chosen car's id goes out as record_id and its title as title.
        assertEquals("c8", sent.param("record_id"));
        assertEquals("奔驰S", sent.param("title"));
        assertEquals("2", sent.param("num"));
        // The supplier's name is carried inside the content JSON as team_name.
        assertTrue(sent.param("content"), sent.param("content").contains("\"team_name\":\"快车行\""));
    }


    /** Adding a host to an order: the host picked from the served list is sent. */
    @Test
    public void hostIsAdded() throws Exception {
        // One host, p1 王主持; the record path gets a bare success reply.
        answer(tmp.getRoot(), "host/list", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"p1\",\"name\":\"王主持\"}]}}");
        answer(tmp.getRoot(), "order/record/9/record", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCraftsmenActivity.class)
                .putExtra("order_id", "9").putExtra("type", "host");
        // The type extra host selects the host form.
        final AddCraftsmenActivity add = Robolectric.buildActivity(AddCraftsmenActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> backend.requests().size() == 1, 5000));
        waitFor(() -> false, 500); // the hosts' answer reaches the screen
        // The field label 司仪 stands on a line of its own once the form is drawn.
        assertTrue(shownText(add), !shownText(add).contains("请设置标题") && shownText(add).contains("\n司仪\n"));

        add.findViewById(R.id.select_craftsmen_master).performClick();
        // Confirming the picker takes its current choice, the only host.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The first submit tap goes through, so no double-tap wait is needed.
        add.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "成功提交！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 1 follows the host list fetch at index 0.
        BackendServer.Request sent = backend.requests().get(1);
        assertEquals("/order/record/9/record", sent.path);
        assertEquals("host", sent.param("type"));
        assertEquals("王主持", sent.param("title"));
        // The host's id goes out as record_id and its name as title.
        assertEquals("p1", sent.param("record_id"));
    }


    /** Editing an order's basics from its page: an emptied name is refused; the changed name is sent and confirmed. */
    @Test
    public void basicsAreEdited() throws Exception {
        // is_edit "1" makes the edit icon appear on the detail page; the edit is sent with PUT to
        // ding/order/v5/9.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER.replace("\"is_edit\":\"0\"", "\"is_edit\":\"1\""));
        answer(tmp.getRoot(), "ding/order/v5/9", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits until the edit icon has been created along with the order.
        assertTrue(waitFor(() -> detail.findViewById(R.id.iv_order_edit) != null, 5000));
        detail.findViewById(R.id.iv_order_edit).performClick();
        // The started intent is turned into the edit screen with launch.
        OrderEditActivity edit = (OrderEditActivity) launch(nextStarted(detail));
        assertTrue(shownText(edit), !shownText(edit).contains("请设置标题") && shownText(edit).contains("用户名\n张三"));
        HLInputView name = (HLInputView) edit.findViewById(R.id.input_name);
        assertEquals("张三", name.getEtMain().getText().toString());

        name.getEtMain().setText("");
        edit.findViewById(R.id.tv_order_create).performClick();
        // The emptied name is refused by a toast before any request.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        name.getEtMain().setText("张三丰");
        Thread.sleep(1100); // past the double-tap guard
        edit.findViewById(R.id.tv_order_create).performClick();
        assertTrue(waitFor(() -> "基本信息已成功修改！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Keeps the last PUT, the edit request; it stays null if none was sent.
        BackendServer.Request sent = null;
        for (BackendServer.Request r : backend.requests()) {
            if (r.method.equals("PUT")) sent = r;
        }
        assertEquals("/ding/order/v5/9", sent.path);
        assertEquals("张三丰", sent.param("name"));
        // Fields left untouched, banquet_date and type, are sent with their loaded values.
        assertEquals("2026-10-01", sent.param("banquet_date"));
        assertEquals("1", sent.param("type"));
    }


    /** A rejected contract is uploaded again from the order's page: no number is refused; number, date and its pictures are sent. */
    @Test
    public void rejectedContractIsResent() throws Exception {
        // A contract with status -1, shown as 已驳回, with number HT-1, date 2026-09-01, and one
        // image that has both path and src.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER.replace("\"contract\":{}", "\"contract\":{\"contract_no\":\"HT-1\","
                + "\"contract_date\":\"2026-09-01\",\"status\":\"-1\",\"status_title\":\"已驳回\","
                + "\"contract_image\":[{\"path\":\"c/1.png\",\"src\":\"http://127.0.0.1:1/c/1.png\"}]}"));
        // The contract upload gets a bare success reply.
        answer(tmp.getRoot(), "ding/order/v2/9/contract", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shownText(detail).contains("已驳回"), 5000));
        // The contract label opens the upload screen for the rejected contract.
        detail.findViewById(R.id.tv_contract).performClick();
        AddContractActivity contract = (AddContractActivity) launch(nextStarted(detail));
        // The upload form is prefilled with the old number.
        assertTrue(shownText(contract), !shownText(contract).contains("请设置标题") && shownText(contract).contains("合同编号\nHT-1"));
        HLInputView number = (HLInputView) contract.findViewById(R.id.et_contract_no);
        assertEquals("HT-1", number.getEtMain().getText().toString());

        number.getEtMain().setText("");
        contract.findViewById(R.id.tv_submit).performClick();
        // Without a number, the upload is refused by a toast.
        assertEquals("请输入合同编号", ShadowToast.getTextOfLatestToast());

        number.getEtMain().setText("HT-2");
        Thread.sleep(1100); // past the double-tap guard
        contract.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> "合同上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Index 1 follows the detail fetch at index 0; the refused tap sent nothing.
        BackendServer.Request sent = backend.requests().get(1);
        assertEquals("/ding/order/v2/9/contract", sent.path);
        assertEquals("HT-2", sent.param("contract_no"));
        // The date is sent unchanged from the loaded contract.
        assertEquals("2026-09-01", sent.param("contract_date"));
        // Only each image's path is sent back, and the src is left out.
        assertEquals("[{\"path\":\"c/1.png\"}]", sent.param("contract_image"));
    }

    /** Editing an order's banquet whose hotel is served without a hall list: the list loads with the saved hotel and menu, and saving asks for a hall. */
    @Test
    public void hotelWithoutHallsIsEdited() throws Exception {
        // The order gets hotel ht7, hall hl1 and a menu record pointing at menu m3, and is_edit
        // becomes 1.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER.replace("\"is_edit\":\"0\"", "\"is_edit\":\"1\",\"hotel_id\":\"ht7\",\"hotel_name\":\"大酒店\","
                + "\"hall_id\":\"hl1\",\"hall_name\":\"一号厅\"").replace("\"menu\":[]", "\"menu\":[{\"id\":\"r2\",\"record_id\":\"m3\",\"type\":\"1\","
                + "\"title\":\"福满堂\",\"price\":\"3999\",\"num\":\"10\",\"amount\":\"39990\",\"content\":{}}]"));
        // Hotel ht7 is served with its menu m3 but with no halls field at all.
        answer(tmp.getRoot(), "app/hotel", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"ht7\",\"name\":\"大酒店\","
                + "\"menus\":[{\"id\":\"m3\",\"is_sale\":\"1\",\"name\":\"福满堂\",\"price\":\"3999\"}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The hotel section's edit icon is reached by going up two parents from tv_hotel_title,
        // because more than one section holds a view with the id iv_order_edit.
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_hotel_title) != null, 5000));
        ((android.view.View) detail.findViewById(R.id.tv_hotel_title).getParent().getParent()).findViewById(R.id.iv_order_edit).performClick();
        OrderEditActivity edit = (OrderEditActivity) launch(nextStarted(detail));
        // A condition that never holds makes waitFor run out its full 500 ms, so the hotel list
        // can arrive.
        waitFor(() -> false, 500); // the hotels' answer reaches the screen
        // The saved hotel and menu are still shown although no hall list was served.
        assertTrue(shownText(edit), shownText(edit).contains("大酒店") && shownText(edit).contains("福满堂"));

        edit.findViewById(R.id.tv_order_create).performClick();
        // With no hall to pick, saving is refused by the 请选择宴会厅 toast.
        assertEquals("请选择宴会厅", ShadowToast.getTextOfLatestToast());
    }

    /** Editing an order's wedding goods while another good is served without packages: the saved good and package are sent. */
    @Test
    public void goodsAreEdited() throws Exception {
        // The order gets one goods record for good g1 with package p1.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER.replace("\"is_edit\":\"0\"", "\"is_edit\":\"1\"").replace("\"goods\":[]",
                "\"goods\":[{\"id\":\"r1\",\"record_id\":\"g1\",\"type\":\"goods\",\"title\":\"喜糖\",\"amount\":\"699\","
                + "\"content\":{\"id\":\"p1\",\"title\":\"豪华装\",\"amount\":699}}]"));
        // Good g1 comes with its package p1, while good g2 has no packages field at all.
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"g1\",\"title\":\"喜糖\","
                + "\"packages\":[{\"id\":\"p1\",\"title\":\"豪华装\",\"amount\":\"699\"}]},{\"id\":\"g2\",\"title\":\"请柬\"}]}}");
        answer(tmp.getRoot(), "ding/order/v5/9/goods", "{\"iRet\":\"1\",\"info\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits for the goods section, then opens that section's own edit icon two parents up from
        // its title.
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_good_title) != null, 5000));
        ((android.view.View) detail.findViewById(R.id.tv_good_title).getParent().getParent()).findViewById(R.id.iv_order_edit).performClick();
        OrderEditActivity edit = (OrderEditActivity) launch(nextStarted(detail));
        waitFor(() -> false, 500); // the goods' answer reaches the screen
        // The saved good and package are shown although g2 has no packages.
        assertTrue(shownText(edit), shownText(edit).contains("喜糖") && shownText(edit).contains("豪华装"));

        edit.findViewById(R.id.tv_order_create).performClick();
        // The first tap goes through without a double-tap wait.
        assertTrue(waitFor(() -> "案例已成功修改！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Picks the request by exact path, since the edit screen also fetches lists.
        BackendServer.Request sent = null;
        for (BackendServer.Request r : backend.requests()) {
            if (r.path.equals("/ding/order/v5/9/goods")) sent = r;
        }
        assertEquals("g1", sent.param("goods_id"));
        // The package is sent as JSON inside goods_attr.
        assertTrue(sent.param("goods_attr"), sent.param("goods_attr").contains("\"id\":\"p1\""));
    }

    /** On the goods edit, a good without packages is picked from the goods list: it is shown, and its package list opens empty. */
    @Test
    public void goodWithoutPackagesIsPicked() throws Exception {
        // The same order as the goods edit, but only g2, which has no packages, is served.
        answer(tmp.getRoot(), "ding/order/v5/alt/9", ORDER.replace("\"is_edit\":\"0\"", "\"is_edit\":\"1\"").replace("\"goods\":[]",
                "\"goods\":[{\"id\":\"r1\",\"record_id\":\"g1\",\"type\":\"goods\",\"title\":\"喜糖\",\"amount\":\"699\","
                + "\"content\":{\"id\":\"p1\",\"title\":\"豪华装\",\"amount\":699}}]"));
        answer(tmp.getRoot(), "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":\"g2\",\"title\":\"请柬\"}]}}");
        // An empty list answers the scheme request.
        answer(tmp.getRoot(), "app/merchant/scheme", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "9");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_good_title) != null, 5000));
        ((android.view.View) detail.findViewById(R.id.tv_good_title).getParent().getParent()).findViewById(R.id.iv_order_edit).performClick();
        final OrderEditActivity edit = (OrderEditActivity) launch(nextStarted(detail));
        // A full second is given for both list replies to arrive.
        waitFor(() -> false, 1000); // the goods' answers reach the screen

        edit.findViewById(R.id.select_wedding_good).performClick();
        // The goods list opens as a separate activity whose result comes back to the edit screen.
        Intent toGoods = nextStarted(edit);
        final android.app.Activity goods = launch(toGoods);
        final android.support.v7.widget.RecyclerView rows = goods.findViewById(R.id.rv_goods);
        // Only g2 is listed.
        assertTrue(waitFor(() -> rows.getChildCount() == 1, 5000));
        rows.getChildAt(0).findViewById(R.id.tv_name).performClick();
        // The top bar's right title confirms the pick and sets the result.
        goods.findViewById(R.id.topBarRightTitle).performClick();
        // Robolectric does not pass results between these activities by itself, so the goods
        // screen's result code and intent are handed to the edit screen by hand.
        shadowOf(edit).receiveResult(toGoods, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        assertTrue(shownText(edit), shownText(edit).contains("请柬"));

        Thread.sleep(1100); // past the double-tap guard
        edit.findViewById(R.id.select_wedding_other).performClick();
        waitFor(() -> true, 0);
        android.app.Dialog packages = ShadowDialog.getLatestDialog();
        assertTrue(packages.isShowing());
        // The package dialog opens for g2 with no rows.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) packages.findViewById(R.id.rv_main)).getChildCount());
    }

    /** Taps the first row of the list dialog on top (its view rowView, or the row itself for 0), then its submit if it has one. */
    private static void pickFirst(int rowView) throws Exception {
        waitFor(() -> true, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // getChildAt(0) is null when the list has no rows, and the click below would then throw
        // NullPointerException.
        android.view.View row = ((android.support.v7.widget.RecyclerView) dialog.findViewById(R.id.rv_main)).getChildAt(0);
        (rowView == 0 ? row : row.findViewById(rowView)).performClick();
        // The submit is tapped only on dialogs that have tv_submit; dialogs without it rely on the
        // row tap alone.
        if (dialog.findViewById(R.id.tv_submit) != null) dialog.findViewById(R.id.tv_submit).performClick();
    }
}
