/*
 * Robolectric tests that drive the order payment screens and the intention money form against a
 * local BackendServer whose files live in a per-test temporary folder. Each test first registers
 * canned JSON replies with answer(), then opens a screen, taps views and picks from choice
 * dialogs. It then checks the text shown, the latest toast, the next started intent, or the
 * parameters the server recorded. setUp must run before any screen is built, because it starts the
 * server and points the app at it; tearDown stops it.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;
import com.peltebex.peltebex_polarbear.zxing.MipCaptureActivity;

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

import java.util.ArrayList;
import java.util.Calendar;

import backend.BackendServer;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collecting money: an order's payment stages (from the order's page) and what starts there, and a customer's intention money. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Gives each test a fresh root directory, which both BackendServer.start and every answer()
     * call use.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The field is static, so the value set here stays for every later test in the same
        // process.
        SplashActivity.initFlagKey = "isSplashInit";
        // The server is started and the app pointed at its base URL before logging in, so requests
        // made by the screens reach this server.
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        logIn(app, LOGIN_JSON);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so each test runs against its own server.
        backend.stop();
    }

    /**
     * The total of 10000 is split into stages of 3000, 6000 and 1000, which add up to it.
     * receipt_pay repeats stage id 31, so the collect bar offers "收款：¥3000(定金)" and the pay and
     * check paths below use 31.
     */
    private static final String RECEIPT = "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"amount\":\"10000\",\"banquet_date\":\"2026-10-01\","
            + "\"is_contract\":\"1\",\"is_owner\":\"1\",\"receipt_pay\":{\"id\":\"31\",\"step\":\"0\",\"status\":\"0\",\"amount\":\"3000\","
            + "\"step_title\":\"定金\"},\"receipt\":["
            + "{\"id\":\"31\",\"step\":\"0\",\"status\":\"0\",\"amount\":\"3000\",\"step_title\":\"定金\",\"pay_date\":\"2026-01-10\"},"
            + "{\"id\":\"32\",\"step\":\"1\",\"status\":\"0\",\"amount\":\"6000\",\"step_title\":\"中款\",\"pay_date\":\"2026-06-01\"},"
            + "{\"id\":\"33\",\"step\":\"2\",\"status\":\"0\",\"amount\":\"1000\",\"step_title\":\"尾款\",\"pay_date\":\"2026-09-01\"}]}}";

    private StagesPayActivity openStages() throws Exception {
        return openStages(RECEIPT);
    }

    /**
     * Order id "9" in the extra must match the "order/9/receipt" answer. The wait ends once the
     * last stage title 尾款 appears, and fails after 5000 ms.
     */
    private StagesPayActivity openStages(String receipt) throws Exception {
        answer(tmp.getRoot(), "order/9/receipt", receipt);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StagesPayActivity.class).putExtra("order_id", "9");
        final StagesPayActivity stages = Robolectric.buildActivity(StagesPayActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shownText(stages).contains("尾款"), 5000));
        return stages;
    }

    /** The stages given are listed, with the stage to collect now on the collect bar. */
    @Test
    public void stagesAreListed() throws Exception {
        // ¥10000 comes from amount, and the 2026-06-01 deadline belongs to the 中款 stage.
        String shown = shownText(openStages());
        assertTrue(shown, shown.contains("¥10000"));
        assertTrue(shown, shown.contains("中款："));
        assertTrue(shown, shown.contains("最迟付款：2026-06-01"));
        assertTrue(shown, shown.contains("收款：¥3000(定金)"));
    }

    /** The edit icon opens the settlement form: a deposit under 20% is refused; a valid split is confirmed and sent. */
    @Test
    public void settlementIsFilled() throws Exception {
        // Registered before the screen opens so the reply is already in place when the form
        // submits.
        answer(tmp.getRoot(), "ding/order/v3/alt/9/pay/percent", "{\"iRet\":\"1\",\"info\":\"设置成功\"}");
        StagesPayActivity stages = openStages();
        stages.mTopBarRightImage.performClick();
        final Activity fill = launch(nextStarted(stages));
        assertTrue(shownText(fill).contains("10000"));
        // Each date row opens a picker dialog, and its btnSubmit accepts the date the picker
        // already shows.
        for (int id : new int[]{R.id.tv_first_date, R.id.tv_middle_date, R.id.tv_last_date}) {
            fill.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        }
        ((TextView) fill.findViewById(R.id.tv_first_percent)).setText("10");
        ((TextView) fill.findViewById(R.id.tv_middle_percent)).setText("80");
        ((TextView) fill.findViewById(R.id.tv_last_percent)).setText("10");
        // 10 + 80 + 10 adds up to 100, but the first stage's 10 is under 20, so the form is
        // expected to refuse it with the 20% message.
        fill.findViewById(R.id.tv_submit).performClick();
        assertTrue(shownText(fill).contains("不得低于20%"));

        waitFor(() -> false, 1000); // 提交 takes one tap a second
        ((TextView) fill.findViewById(R.id.tv_first_percent)).setText("30");
        ((TextView) fill.findViewById(R.id.tv_middle_percent)).setText("60");
        // With 30/60/10, the first stage is 30% of 10000 = 3000, which the confirm dialog is
        // expected to show as "3000.0".
        fill.findViewById(R.id.tv_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> shownText(fill).contains("3000.0"), 2000));
        confirm.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(fill::isFinishing, 5000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server records paths with a leading slash, unlike the keys passed to answer().
        BackendServer.Request sent = sent("/ding/order/v3/alt/9/pay/percent");
        assertEquals("30", sent.param("percent_1"));
        assertEquals("60", sent.param("percent_2"));
        assertEquals("10", sent.param("percent_3"));
    }

    /** 线上支付 on the collect bar shows the stage's pay code; once the check answers paid, the success page opens. */
    @Test
    public void onlineCollectShowsCodeUntilPaid() throws Exception {
        answer(tmp.getRoot(), "order/9/receipt/31/pay", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"pay_url\":\"" + "http://127.0.0.1:1/qr.png\"}}");
        // The check reply says status 1, so the first poll already reports the stage as paid.
        answer(tmp.getRoot(), "order/9/receipt/31/check", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"status\":\"1\"}}");
        StagesPayActivity stages = openStages();
        choose(stages, R.id.ll_pay_collect, "线上支付");
        final Activity online = launch(nextStarted(stages));
        assertTrue(waitFor(() -> shownText(online).contains("¥3000"), 5000));
        String shown = shownText(online);
        assertTrue(shown, shown.contains("定金"));
        assertTrue(shown, shown.contains("¥3000"));

        final Intent[] next = new Intent[1];
        // A one-slot array carries the found intent out of the lambda, because a lambda can only
        // capture effectively final locals. The wait allows up to 8000 ms for the screen to poll
        // and move on.
        assertTrue(waitFor(() -> (next[0] = nextStarted(online)) != null, 8000));
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(online.isFinishing());
        assertEquals("alipay", sent("/order/9/receipt/31/pay").param("payment"));
    }

    /** 线下支付 on the collect bar: the entries are checked in order, and a scanned pay number fills its field. */
    @Test
    public void offlineCollectChecksEntriesAndScans() throws Exception {
        // Camera permission is granted up front so that tapping the scan icon can start the
        // capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StagesPayActivity stages = openStages();
        choose(stages, R.id.ll_pay_collect, "线下支付");
        final Activity offline = launch(nextStarted(stages));
        assertTrue(shownText(offline).contains("定金"));
        assertTrue(shownText(offline), !shownText(offline).contains("请设置标题") && shownText(offline).contains("收款阶段\n定金"));
        // With nothing filled in, the first entry checked is the payment method.
        offline.findViewById(R.id.tv_pay_submit).performClick();
        assertEquals("请选择收款方式", ShadowToast.getTextOfLatestToast());

        choose(offline, R.id.ll_exchange_type, "POS机");
        offline.findViewById(R.id.iv_pay_scan).performClick();
        Intent scan = nextStarted(offline);
        assertEquals(MipCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Simulates the capture screen returning RESULT_CODE with the scanned text in the
        // "bar_code" extra.
        shadowOf(offline).receiveResult(scan, MipCaptureActivity.RESULT_CODE, new Intent().putExtra("bar_code", "P-77"));
        assertEquals("P-77", ((TextView) offline.findViewById(R.id.et_pay_no)).getText().toString());
        waitFor(() -> false, 1000); // 提交 takes one tap a second
        // With a method and a pay number set, the next missing entry is the payment image.
        offline.findViewById(R.id.tv_pay_submit).performClick();
        assertEquals("请上传付款图片", ShadowToast.getTextOfLatestToast());
    }

    /** 其他线下收款 on the collect bar lists the stage's receipts; submitting one without its payment method is refused. */
    @Test
    public void otherOfflineCollectChecksEachReceipt() throws Exception {
        // This screen loads its receipts from a different path, so the same JSON is registered
        // there as well.
        answer(tmp.getRoot(), "ding/order/v2/9/receipt", RECEIPT);
        StagesPayActivity stages = openStages();
        choose(stages, R.id.ll_pay_collect, "其他线下收款");
        final Activity other = launch(nextStarted(stages));
        assertTrue(waitFor(() -> shownText(other).contains("3000"), 5000));
        other.findViewById(R.id.tv_pay_collect).performClick();
        // Only the end of the toast is fixed; its start depends on which receipt is checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(",请选择收款方式"));
    }

    /** A deposit without a contract, on 其他线下收款 and on 线下支付: the signing date can be picked up to the end of the current year. */
    @Test
    public void contractDateCanBePickedToYearEnd() throws Exception {
        // Turning is_contract to "0" makes both screens offer the contract signing date.
        String receipt = RECEIPT.replace("\"is_contract\":\"1\"", "\"is_contract\":\"0\"");
        answer(tmp.getRoot(), "ding/order/v2/9/receipt", receipt);
        StagesPayActivity stages = openStages(receipt);
        choose(stages, R.id.ll_pay_collect, "其他线下收款");
        final Activity other = launch(nextStarted(stages));
        assertTrue(waitFor(() -> shownText(other).contains("3000"), 5000));
        pickYearEnd(other);
        waitFor(() -> false, 1000); // the collect bar takes one tap a second
        // The stages screen is still open underneath, so its collect bar can be used again.
        choose(stages, R.id.ll_pay_collect, "线下支付");
        pickYearEnd(launch(nextStarted(stages)));
    }

    /**
     * The wheels are taken in layout order as year, month and day. A month value of 11 stands for
     * December, as the expected "-12-" shows. The day is read back from its wheel rather than
     * assumed, so with year 2026 the expected text is "2026-12-31".
     */
    private void pickYearEnd(Activity screen) {
        screen.findViewById(R.id.select_contract_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<NumberPicker> wheels = new ArrayList<>();
        findWheels(picker.getWindow().getDecorView(), wheels);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(11);
        wheels.get(2).setValue(31);
        String chosen = String.format("%d-12-%02d", year, wheels.get(2).getValue());
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals(chosen, ((HLSelectView) screen.findViewById(R.id.select_contract_date)).getTvMain().getText().toString());
    }

    /** 意向金 (from the customer's page): an empty amount is refused; a bank transfer is saved with what was typed. */
    @Test
    public void intentionMoneyIsSaved() throws Exception {
        answer(tmp.getRoot(), "ding/intention/enter/v5", "{\"iRet\":\"1\",\"info\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentCollectActivity.class)
                .putExtra("customer_id", "88").putExtra("service_id", "5");
        final Activity form = Robolectric.buildActivity(IntentCollectActivity.class, intent).setup().get();
        // A title other than the placeholder and the 交易时间 row are expected as soon as the form
        // opens.
        assertTrue(shownText(form), !shownText(form).contains("请设置标题") && shownText(form).contains("交易时间"));
        // With the amount left empty, the amount is the first thing refused.
        form.findViewById(R.id.tv_customer_follow_save).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        ((HLInputView) form.findViewById(R.id.input_amount)).getEtMain().setText("500");
        // The labels 银行转帐 and 线下 are expected to be sent as "transfer" and "offline".
        choose(form, R.id.ll_payment_method, "银行转帐");
        choose(form, R.id.ll_payment_address, "线下");
        ((HLInputView) form.findViewById(R.id.input_order_number)).getEtMain().setText("TX-1");
        ((HLInputView) form.findViewById(R.id.input_remark)).getEtMain().setText("转账到公司账户");
        // A one-second pause, since the earlier failed save counts as a tap; waitFor's condition
        // never holds, so it just lets the time pass.
        waitFor(() -> false, 1000); // 保存 takes one tap a second
        form.findViewById(R.id.tv_customer_follow_save).performClick();

        assertTrue(waitFor(form::isFinishing, 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = sent("/ding/intention/enter/v5");
        assertEquals("88", sent.param("customer_id"));
        assertEquals("500", sent.param("amount"));
        assertEquals("transfer", sent.param("payment"));
        assertEquals("offline", sent.param("address"));
        assertEquals("TX-1", sent.param("order_no"));
    }

    /** 意向金 by WeChat: the typed amount is sent and the pay code screen asks to scan with WeChat. */
    @Test
    public void intentionMoneyByWechatShowsCode() throws Exception {
        // The online path uses the initiate endpoint, whose reply carries the new order_id and the
        // pay_url for the code screen.
        answer(tmp.getRoot(), "ding/intention/initiate/v5", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"order_id\":\"70\",\"pay_url\":\"http://127.0.0.1:1/qr.png\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentCollectActivity.class)
                .putExtra("customer_id", "88").putExtra("service_id", "5");
        final Activity form = Robolectric.buildActivity(IntentCollectActivity.class, intent).setup().get();
        ((HLInputView) form.findViewById(R.id.input_amount)).getEtMain().setText("800");
        choose(form, R.id.ll_payment_method, "微信");
        choose(form, R.id.ll_payment_address, "线上");
        // No pause is needed before this first tap on a freshly built form.
        form.findViewById(R.id.tv_customer_follow_save).performClick();

        final Intent[] next = new Intent[1];
        // The form is expected to start the code screen, which is then launched to check that it
        // shows the amount and the WeChat prompt.
        assertTrue(waitFor(() -> (next[0] = nextStarted(form)) != null, 5000));
        assertEquals("wechat", sent("/ding/intention/initiate/v5").param("payment"));
        String shown = shownText(launch(next[0]));
        assertTrue(shown, shown.contains("¥800"));
        assertTrue(shown, shown.contains("打开微信扫一扫，向我付款"));
    }

    /**
     * Returns the first recorded request whose path matches exactly. If none matches, it throws an
     * AssertionError naming the path, so the test fails at this point.
     */
    private BackendServer.Request sent(String path) {
        for (BackendServer.Request request : backend.requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        throw new AssertionError("not sent: " + path);
    }

    /** Taps the row that opens a choice list, then the choice. */
    private static void choose(Activity activity, int rowId, String choice) throws Exception {
        // The 300 ms pause lets the choice dialog open before its view tree is searched.
        activity.findViewById(rowId).performClick();
        waitFor(() -> false, 300);
        View row = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        // Climbs from the matched text to the list item that is a direct child of the
        // RecyclerView, because that item view is the one whose click makes the choice.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Walks the tree depth-first with children in index order, so pickers come out in layout
     * order. It does not descend into a NumberPicker it has already collected.
     */
    private static void findWheels(View view, ArrayList<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case. The
        // first match is returned, and an empty result throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
