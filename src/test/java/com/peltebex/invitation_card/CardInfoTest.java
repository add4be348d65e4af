/*
 * Opens the card details editor from a host activity with a filled-in CardUserData and a local
 * backend. One test changes the groom's name, tries a past wedding time, saves, and checks the
 * request sent and the result code; the other clears the bride's name and expects a refusal with
 * no request.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.peltebex.invitation_card.activity.setting.CardInfoEditActivity;
import com.peltebex.invitation_card.bean.CardUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The couple's details of a card: shown, changed and saved (a past wedding time refused), and an empty name refused. */
@RunWith(RobolectricTestRunner.class)
public class CardInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(tmp.getRoot());
        // The app is pointed at this server before the screen starts, so its save request reaches
        // the backend.
        pointAppAt(CardTestSupport.linkHost(), backend.baseUrl());
        CardUserData user = new CardUserData();
        user.groom_name = "张三";
        user.bride_name = "李四";
        // A future time, valid as given, which must reach the request unchanged.
        user.wedding_time = "2030-05-01 12:00:00";
        user.wedding_address = "上海市黄浦区";
        user.lat = "31.2";
        user.lng = "121.4";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardInfoEditActivity.startEdit(host, "c1", user);
        screen = launch(nextStarted(host));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void changedDetailsAreSaved() throws Exception {
        // Registered before saving, since the save sends its request to this path.
        answer(tmp.getRoot(), "invitation/c1", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"groom\":\"王五\",\"bride\":\"李四\"}}");
        assertTrue(shownText(screen).contains("上海市黄浦区"));
        ((EditText) screen.findViewById(R.id.et_groom)).setText("王五");
        // A wedding time in the past is refused in the picker and must not be sent.
        screen.findViewById(R.id.ll_select_time).performClick();
        View finish = ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish);
        // Finds the wheels by position: two levels above the finish button, the second child holds
        // them, and its first wheel is the year.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) finish.getParent().getParent()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2020);
        // 2020 makes the time earlier than now, so finishing shows the refusal toast and the
        // earlier value stays.
        finish.performClick();
        assertEquals("婚礼时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.topBarRightTitle).performClick();
        // Saving is asynchronous; the screen finishing shows that the answer arrived.
        assertTrue(waitFor(() -> screen.isFinishing(), 5000));
        BackendServer.Request sent = backend.requests().get(0);
        assertEquals("PUT", sent.method);
        assertEquals("王五", sent.param("groom_name"));
        assertEquals("2030-05-01 12:00:00", sent.param("wedding_time"));
        // After a successful save the screen must report result code 8260 to its caller.
        assertEquals(8260, shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyBrideIsRefused() {
        ((EditText) screen.findViewById(R.id.et_bride)).setText("");
        screen.findViewById(R.id.topBarRightTitle).performClick();
        assertEquals("请输入新娘姓名", ShadowToast.getTextOfLatestToast());
        // Validation stops before any network call, so the backend has seen no request.
        assertTrue(backend.requests().isEmpty());
    }
}
