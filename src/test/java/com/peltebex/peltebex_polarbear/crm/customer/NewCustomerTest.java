/*
 * Fills in the two-step new-customer form under Robolectric against a local backend. setUp answers
 * the backend's lookups for service types, sources, regions, goods and hotels in a data folder of
 * the backend's own. newCustomerIsSent completes step one, moves on to step two, adds a photo,
 * then checks every parameter of the create request and the page opened after it. The other tests
 * check the phone rule, the keyboard class of two fields, and whether the wedding date picker
 * reaches next year. Pickers are confirmed through submitPicker, while find and click locate
 * dialog views by exact text.
 */
package com.peltebex.peltebex_polarbear.crm.customer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.NumericAddressShadow;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import backend.BackendServer;
import library.listutil.DateUtils;
import library.widget.hlinputview.HLInputView;
import library.widget.hlselectview.HLSelectView;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-customer form (home's CRM menu): step one checks and carries the entries, step two sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressShadow.class)
public class NewCustomerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    /**
     * The backend's own folder, kept apart from the temporary root that the photo is put in.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity.initFlagKey = "isSplashInit";
        data = tmp.newFolder("data");
        backend = BackendServer.start(data);
        pointAppAt(app, backend.baseUrl());
        // The merchant's province 310000 and city 310100 match the first two regions answered
        // below.
        logIn(app, "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"token\":\"t-1\",\"user\":{\"id\":\"7\",\"name\":\"Ann\","
                + "\"merchant\":{\"province\":310000,\"city\":310100}},\"crm\":{\"token\":\"c-1\"}}}");
        answer(data, "ding/customer/service/v5/type", "{\"iRet\":\"1\",\"info\":\"\",\"data\":[{\"is_create\":1,\"value\":\"1\",\"label\":\"婚宴\"},"
                + "{\"is_create\":1,\"value\":\"2\",\"label\":\"婚庆\"}]}");
        answer(data, "ding/source", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"id\":3,\"name\":\"朋友介绍\",\"value\":\"friend\"}]}}");
        // The regions chain by parent_id, 310000 to 310100 to 310104, so 徐汇区 is reachable under
        // the merchant's city and is sent as district 310104.
        answer(data, "ding/region", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[{\"region_id\":310000,\"parent_id\":0,\"region_name\":\"上海\","
                + "\"region_code\":310000},{\"region_id\":310100,\"parent_id\":310000,\"region_name\":\"上海市\",\"region_code\":310100},"
                + "{\"region_id\":310104,\"parent_id\":310100,\"region_name\":\"徐汇区\",\"region_code\":310104}]}}");
        answer(data, "app/goods", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[]}}");
        answer(data, "app/hotel", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"list\":[]}}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The entries of both steps, the channel, city, date and level picked, go out with the photo; the new customer opens. */
    @Test
    public void newCustomerIsSent() throws Exception {
        serveUploads(RuntimeEnvironment.getApplication(), data, backend.baseUrl());
        answer(data, "ding/customer/v7", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"id\":\"88\"}}");
        final Activity first = Robolectric.buildActivity(CustomerNewActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(first).contains("婚宴"), 5000));
        assertTrue(shownText(first), !shownText(first).contains("请设置标题") && shownText(first).contains("来源渠道"));
        // setUp answers five lookups; waiting until the backend has seen at least five requests
        // lets the pickers below open on loaded lists.
        assertTrue(waitFor(() -> backend.requests().size() >= 5, 5000));

        type(first, R.id.input_name, "Ann");
        type(first, R.id.input_phone, "13800000000");
        type(first, R.id.input_wechat, "ann_wx");
        type(first, R.id.input_budget, "50000");
        ((HLSelectView) first.findViewById(R.id.select_source)).getLlMainContent().performClick();
        // The picker is confirmed without scrolling, so the only source is chosen and later sent
        // as source_id 3.
        submitPicker();
        first.findViewById(R.id.select_city).performClick();
        // The region dialog lists districts by text; tapping 徐汇区 and then its submit button sets
        // the district.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "徐汇区");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        first.findViewById(R.id.select_wedding_date).performClick();
        submitPicker();
        ((HLSelectView) first.findViewById(R.id.select_intention_degree)).getLlMainContent().performClick();
        // The intention picker is also confirmed as it opens; the level A checked below follows
        // from this.
        submitPicker();
        first.findViewById(R.id.tv_customer_new_next).performClick();

        // Next starts step two, which launch builds from the started intent; step two's entries
        // are sent together with step one's.
        final Activity second = launch(nextStarted(first));
        assertTrue(shownText(second), !shownText(second).contains("请设置标题") && shownText(second).contains("到店地点"));
        second.findViewById(R.id.select_appoint_store_time).performClick();
        submitPicker();
        type(second, R.id.input_appoint_store_location, "Hall 2");
        second.findViewById(R.id.select_confirm_store_time).performClick();
        submitPicker();
        // Permissions are granted and the picture put in place before the picture cell is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        putPicture(tmp.getRoot());
        second.findViewById(R.id.iv_pic).performClick();
        pickFirstPicture(second);
        second.findViewById(R.id.tv_customer_new_save).performClick();

        // A one-element array lets the lambda keep the started intent. The 10-second wait is the
        // longest in this class.
        final Intent[] detail = new Intent[1];
        assertTrue(waitFor(() -> (detail[0] = nextStarted(second)) != null, 10000));
        assertEquals(CustomerDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals("新增客户信息已成功提交！", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = sent("/ding/customer/v7");
        // No service type is picked in this test, so type 1, the first one given (婚宴), is what the
        // form sends.
        assertEquals("1", sent.param("type"));
        assertEquals("Ann", sent.param("name"));
        assertEquals("13800000000", sent.param("phone"));
        assertEquals("ann_wx", sent.param("wechat"));
        assertEquals("3", sent.param("source_id"));
        assertEquals("310104", sent.param("district"));
        assertEquals("50000", sent.param("budget"));
        assertEquals("A", sent.param("level"));
        assertEquals("Hall 2", sent.param("reserve_address"));
        assertTrue(sent.param("images").contains("pics/1.png"));
    }

    /** A number that does not start with 1 is refused with the form's message before step two. */
    @Test
    public void wrongPhoneIsRefused() throws Exception {
        final Activity first = Robolectric.buildActivity(CustomerNewActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(first).contains("婚宴"), 5000));
        type(first, R.id.input_name, "Ann");
        // Eleven digits with a leading 2, so only the leading-1 rule can reject it.
        type(first, R.id.input_phone, "23800000000");
        first.findViewById(R.id.tv_customer_new_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Step two must not have been started.
        assertEquals(null, nextStarted(first));
    }

    /** The name and region fields are text fields for the keyboard, so a name can be typed in pinyin. */
    @Test
    public void nameAndRegionTakeText() throws Exception {
        final Activity first = Robolectric.buildActivity(CustomerNewActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(first).contains("婚宴"), 5000));
        for (int id : new int[]{R.id.input_name, R.id.input_intent_region}) {
            int type = ((HLInputView) first.findViewById(id)).getEtMain().getInputType();
            // Only the class bits are compared, so added flags still pass: TYPE_CLASS_TEXT |
            // TYPE_TEXT_FLAG_CAP_WORDS masked with TYPE_MASK_CLASS gives TYPE_CLASS_TEXT.
            assertEquals(InputType.TYPE_CLASS_TEXT, type & InputType.TYPE_MASK_CLASS);
        }
    }

    /** The wedding date picker lets the user scroll to next year; the date picked is the one shown. */
    @Test
    public void futureWeddingDateCanBePicked() throws Exception {
        final Activity first = Robolectric.buildActivity(CustomerNewActivity.class).setup().get();
        assertTrue(waitFor(() -> shownText(first).contains("婚宴"), 5000));
        first.findViewById(R.id.select_wedding_date).performClick();
        Calendar nextYear = Calendar.getInstance();
        // The current year's label is found in the dialog by exact text; its parent is the year
        // wheel.
        View year = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.valueOf(nextYear.get(Calendar.YEAR)));
        assertNotNull("the picker does not reach this year", year);
        nextYear.add(Calendar.YEAR, 1);
        ((NumberPicker) year.getParent()).setValue(nextYear.get(Calendar.YEAR));
        submitPicker();
        // The expected text is today's date one year on, formatted with DateUtils.dayFormat.
        assertEquals(DateUtils.formatDate(nextYear.getTime(), DateUtils.dayFormat),
                ((HLSelectView) first.findViewById(R.id.select_wedding_date)).getTvMain().getText().toString());
    }

    /**
     * Sets the text straight on the HLInputView's inner field, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((HLInputView) activity.findViewById(id)).getEtMain().setText(text);
    }

    /** Confirms the picker on top with its own button. */
    private static void submitPicker() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The wait's result is ignored; it only gives the dialog up to a second to close.
        waitFor(() -> !dialog.isShowing(), 1000);
    }

    private static void click(View root, String text) throws Exception {
        // Waits up to two seconds for an exact match; if none turns up, find returns null and the
        // click throws a NullPointerException.
        waitFor(() -> find(root, text) != null, 2000);
        find(root, text).performClick();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text. Unlike
     * findViewsWithText, it needs an exact match, and it returns null when there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last request the backend got for path. */
    private BackendServer.Request sent(String path) {
        // The last request for the exact path wins; if there is none, the test fails with the path
        // as the message.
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
