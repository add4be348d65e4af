/*
 * Robolectric tests drive the purchase screens against a local backend server whose root is a
 * temporary folder. Each test sets canned replies with answer, builds or launches an activity, and
 * taps its views. It then checks both the text on screen and the requests the server recorded.
 * setUp starts the server, points the app at it and logs in before every test, and tearDown stops
 * the server afterwards. waitFor is used in two ways: to await a condition within a timeout, and,
 * with a condition that stays false, as a fixed pause.
 */
package com.peltebex.peltebex_polarbear.crm.purchase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lzy.imagepicker.bean.ImageItem;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalCommentActivity;
import com.peltebex.peltebex_polarbear.crm.crmapproval.CrmApprovalDetailActivity;
import com.peltebex.peltebex_polarbear.crm.purchase.fragment.PurchaseListFragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import library.urlswitcher.UrlSwitcherPrefs;
import library.widget.hlinputview.HLInputView;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchases: the purchase home's categories, a category's purchase list, a new hotel purchase, and refusing an approval with a reason. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * JUnit creates this folder before each test and deletes it after. It is both the backend
     * server's root and the place where the image files handed to the photo picker are made.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A fresh server is started for each test, so request counts and last requests are read from
     * that test's own instance.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is a static field, so it is set again before every test rather than once for the
        // class.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        // The app is pointed at the server before logging in, so that requests made from here on
        // go to this test's server.
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        // The server is stopped after every test, including failed ones, because JUnit runs @After
        // methods regardless.
        backend.stop();
    }

    /** The home lists the categories given; a category opens its list, which shows its purchases; a purchase opens its approval. */
    @Test
    public void homeCategoryOpensItsPurchaseList() throws Exception {
        // The hotel category comes first in this reply and the car category second. The wait below
        // is for the second name, so once it appears both rows are bound and position 0 is the
        // hotel category.
        answer(tmp.getRoot(), "ding/supply", "{\"iRet\":\"1\",\"info\":\"\",\"data\":[{\"name\":\"酒店采购\",\"type\":\"hotel\",\"cate\":\"\",\"cover\":\"\"},"
                + "{\"name\":\"婚车采购\",\"type\":\"car\",\"cate\":\"\",\"cover\":\"\"}]}");
        answer(tmp.getRoot(), "ding/supply/alt/hotel", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"5\","
                + "\"supply_time\":\"2026-12-01\",\"title\":\"金茂酒店\",\"subtitle\":\"宴会厅菜单\",\"status\":\"0\",\"status_title\":\"审批中\",\"approval_id\":\"77\"}]}}");
        final Activity home = Robolectric.buildActivity(PurchaseHomeActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(home).contains("婚车采购"), 5000));

        // RecyclerView returns no view holders until it has been measured and laid out, so the
        // list is given a fixed 1000 by 1000 layout by hand before position 0 is looked up.
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click starts no real activity here. The intent it fired is read back so its target
        // and extras can be checked.
        Intent listIntent = nextStarted(home);
        assertEquals(PurchaseListActivity.class.getName(), listIntent.getComponent().getClassName());
        // The "type" extra carries the category's type field from the reply. The list fragment
        // below is built from this same extra.
        assertEquals("hotel", listIntent.getStringExtra("type"));

        // PurchaseListActivity's tab colours are hidden strings (Color.parseColor("") throws), so its page, the list
        // fragment it makes for the category, runs in a plain host here.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment gets the intent's type, cate and title extras plus an empty fourth
        // argument. commitNow attaches it at once, so its views exist before the wait that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                PurchaseListFragment.newInstance(listIntent.getStringExtra("type"), listIntent.getStringExtra("cate"),
                        listIntent.getStringExtra("title"), "")).commitNow();
        assertTrue(waitFor(() -> shownText(host).contains("金茂酒店"), 5000));
        String shown = shownText(host);
        // The row must show the status title, the supply time and the subtitle from the reply, not
        // just the title.
        assertTrue(shown, shown.contains("审批中") && shown.contains("2026-12-01") && shown.contains("宴会厅菜单"));
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        // The list's rows are bound by the time the wait above passes, so position 0 already has a
        // view holder without a manual layout.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted(host);
        assertEquals(CrmApprovalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's "id" is the purchase's approval_id, 77, not the purchase's own id, 5.
        assertEquals("77", detail.getStringExtra("id"));
    }

    /** Refusing needs a reason: an empty one sends nothing; a typed one is sent to the approval's reject address and the screen closes. */
    @Test
    public void refusingSendsTheTypedReason() throws Exception {
        // The reply path embeds the approval id that is passed to start below, so the reject
        // request for that approval gets an answer.
        answer(tmp.getRoot(), "ding/approval/v2/alt2/77/reject", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{}}");
        // start is given the application as its context and only fires an intent. That intent is
        // taken from the application's shadow and launched as a real activity.
        CrmApprovalCommentActivity.start(RuntimeEnvironment.getApplication(), 2, "77");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final CrmApprovalCommentActivity comment = (CrmApprovalCommentActivity) launch(intent);
        // The request count before the tap is the baseline. An empty reason must leave it
        // unchanged.
        int before = backend.requests().size();
        comment.findViewById(R.id.topBarRightTitle).performClick();
        // The pause also keeps the later tap, made with text, from being treated as a repeat of
        // this empty one.
        waitFor(() -> false, 1100); // a second tap within a second is ignored
        assertEquals(before, backend.requests().size());

        ((EditText) comment.findViewById(R.id.et_main)).setText("价格太高");
        comment.findViewById(R.id.topBarRightTitle).performClick();
        // The screen finishing is the sign that the reject reply came back. Only after it does the
        // last recorded request hold the reason.
        assertTrue(waitFor(comment::isFinishing, 5000));
        BackendServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("/ding/approval/v2/alt2/77/reject", sent.path);
        assertEquals("价格太高", sent.param("content"));
    }

    /** A remark over 140 characters is refused with its message and nothing is sent. */
    @Test
    public void tooLongRemarkIsRefused() throws Exception {
        // The form is started for the hotel type with an empty cate, then launched from the intent
        // that start fired.
        PurchaseAddActivity.start(RuntimeEnvironment.getApplication(), "hotel", "", "酒店采购");
        final Activity add = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A short pause lets the form finish any startup work before the baseline count is taken.
        waitFor(() -> false, 300);
        int before = backend.requests().size();
        StringBuilder remark = new StringBuilder();
        // 141 characters is the smallest length over the 140 named in the expected message, so the
        // check is hit at its edge.
        for (int i = 0; i < 141; i++) {
            remark.append('备');
        }
        ((EditText) add.findViewById(R.id.et_remark)).setText(remark);
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> false, 300);
        // The refusal shows only as a toast. Its text is compared exactly, and the unchanged
        // request count proves nothing was sent.
        assertEquals("备注不能超过140个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests().size());
    }

    /** Contract photos picked in two goes are all kept in the draft, so reopening the form shows both. */
    @Test
    public void draftKeepsEveryPickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted before any photo slot is tapped, because each
        // tap below is expected to start another activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PurchaseAddActivity.start(app, "hotel", "", "酒店采购");
        final Activity add = launch(shadowOf(app).getNextStartedActivity());
        RecyclerView pics = add.findViewById(R.id.rv_pics);
        // Each pass taps slot i: slot 0 first, then slot 1, which is there after one photo. The
        // list is measured and laid out again every pass because its adapter has grown.
        for (int i = 0; i < 2; i++) {
            pics.measure(0, 0);
            pics.layout(0, 0, 1000, 1000);
            pics.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_main).performClick();
            ImageItem item = new ImageItem();
            // newFile makes an empty file, and only its path goes into the picker result.
            item.path = tmp.newFile("contract" + i + ".png").getPath();
            // The result is delivered with request code 1004 and an ArrayList of ImageItem under
            // "extra_result_items", as the picker would return it.
            shadowOf(add).receiveResult(nextStarted(add), 1004,
                    new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        }
        // After two photos the adapter holds 3 items, so the list keeps one slot besides the
        // photos.
        assertEquals(3, pics.getAdapter().getItemCount());

        // The form is started again with the same type, cate and title. The new screen must
        // rebuild the same 3-item photo list from what the first one kept.
        PurchaseAddActivity.start(app, "hotel", "", "酒店采购");
        final Activity again = launch(shadowOf(app).getNextStartedActivity());
        RecyclerView restored = again.findViewById(R.id.rv_pics);
        assertEquals(3, restored.getAdapter().getItemCount());
    }

    /** A hotel purchase: the hotel picked, the prices typed and the contract photo are sent, and the success dialog shows. */
    @Test
    public void hotelPurchaseSendsTypedPrices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The hotel list has one hotel, h1. Its detail gives one hall and one menu whose
        // supply_price is "4000", the value the typed menu price is later checked against.
        answer(tmp.getRoot(), "app/hotel", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":1,\"list\":[{\"id\":\"h1\",\"name\":\"金茂酒店\"}]}}");
        answer(tmp.getRoot(), "app/hotel/h1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"halls\":[{\"id\":\"a1\",\"name\":\"金厅\"}],"
                + "\"menus\":[{\"id\":\"m1\",\"name\":\"至尊宴\",\"price\":5000,\"supply_price\":\"4000\",\"is_sale\":1}]}}");
        answer(tmp.getRoot(), "ding/approval/last/time", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"time\":\"2026-11-30\"}}");
        answer(tmp.getRoot(), "ding/supply/hotel/v2", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{}}");
        // The upload token's last part is a JSON policy with a scope and deadline. It is encoded
        // URL-safe and without line wraps, so it contains no "+", "/" or newline.
        String policy = Base64.encodeToString("{\"scope\":\"n\",\"deadline\":4102444800}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP);
        answer(tmp.getRoot(), "qiniu/token", "{\"iRet\":\"1\",\"data\":\"ak:sign:" + policy + "\"}");
        answer(tmp.getRoot(), "qiniu/upload", "{\"path\":\"compact/1.png\",\"base_url\":\"http://127.0.0.1/\",\"id\":\"1\"}");
        UrlSwitcherPrefs.put(app, "QINIU_UP_HOST", backend.baseUrl().substring("http://".length()) + "qiniu/upload");
        // This photo is a real 20 by 20 PNG, unlike the empty files used in
        // draftKeepsEveryPickedPhoto, because this flow goes on to upload it.
        File photo = tmp.newFile("contract.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PurchaseAddActivity.start(app, "hotel", "", "酒店采购");
        final Activity add = launch(shadowOf(app).getNextStartedActivity());
        // The hotel form shows the contract number field and no prompt to set a title.
        assertTrue(shownText(add), !shownText(add).contains("请设置标题") && shownText(add).contains("合同编号"));
        add.findViewById(R.id.select_1).performClick();
        // The hotel picker loads its list after opening, so the wait is for a dialog whose text
        // includes the hotel name.
        assertTrue(waitFor(() -> shownText(add).contains("[dialog]") && shownText(add).contains("金茂酒店"), 5000));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView hotels = picker.findViewById(R.id.rv_main);
        // The hotel's name in the first row is tapped, then the dialog's submit button. The menu
        // name appears only after the chosen hotel's detail reply arrives.
        hotels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        picker.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> shownText(add).contains("至尊宴"), 5000));

        // The HLInputView children of ll_info are collected in layout order. The fixed indexes
        // below depend on that order.
        List<HLInputView> inputs = new ArrayList<>();
        ViewGroup rows = add.findViewById(R.id.ll_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof HLInputView) inputs.add((HLInputView) rows.getChildAt(i));
        }
        inputs.get(0).getEtMain().setText("10");     // service fee
        inputs.get(1).getEtMain().setText("2000");   // hall entry fee
        inputs.get(2).getEtMain().setText("3800");   // menu, under its listed 4000
        ((HLInputView) add.findViewById(R.id.input_2)).getEtMain().setText("HT-001");
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView pics = add.findViewById(R.id.rv_pics);
        // The layout pass made for the earlier checks is relied on here, and slot 0 is the form's
        // first photo slot.
        pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_main).performClick();
        shadowOf(add).receiveResult(nextStarted(add), 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        add.findViewById(R.id.tv_submit).performClick();
        // The timeout is longer than elsewhere because submitting also takes the upload token and
        // uploads the photo before the form is sent.
        assertTrue(waitFor(() -> shownText(add).contains("恭喜！提交成功！"), 8000));
        BackendServer.Request sent = null;
        // The loop keeps the last request to the submit path, so a repeated submit would be the
        // one checked.
        for (BackendServer.Request r : backend.requests()) {
            if (r.path.equals("/ding/supply/hotel/v2")) sent = r;
        }
        assertEquals("h1", sent.param("hotel_id"));
        assertEquals("HT-001", sent.param("compact_num"));
        assertEquals("10", sent.param("supply_service_fee"));
        // supply_info is a JSON text. It must carry the typed menu price "3800" as supply_price,
        // in place of the listed "4000".
        assertTrue(sent.param("supply_info"), sent.param("supply_info").contains("\"supply_price\":\"3800\""));
        // compact_src must hold the path that the upload reply gave for the photo.
        assertTrue(sent.param("compact_src"), sent.param("compact_src").contains("compact/1.png"));
    }
}
