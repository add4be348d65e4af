/*
 * Builds the help and feedback screen in setUp, after the article reply is in place, so every test
 * starts from the same screen. One test waits for both article names to appear. Another fills the
 * form and checks the sent remark and phone along with the success toast. The last enters a
 * five-digit phone and expects a refusal toast at once, without waiting on the backend.
 */
package com.peltebex.invitation_card;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.peltebex.invitation_card.activity.HelpFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Help and feedback: the help articles list, and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    /**
     * The screen is built fresh in setUp for each test and shared by that test's steps.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // The application from linkHost is kept because it also serves as the context of the
        // screen's intent below.
        Application app = CardTestSupport.linkHost();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // The article reply has to exist before the screen is built, since the article test only
        // waits and never triggers a load itself.
        answer(tmp.getRoot(), "invitation/article", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"1\",\"name\":\"如何制作请柬\",\"url\":\"http://127.0.0.1/a1\"},{\"id\":\"2\",\"name\":\"如何分享请柬\",\"url\":\"http://127.0.0.1/a2\"}]}}");
        screen = Robolectric.buildActivity(HelpFeedbackActivity.class, new Intent(app, HelpFeedbackActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void helpArticlesAreListed() throws Exception {
        assertTrue(waitFor(() -> shownText(screen).contains("如何分享请柬"), 5000));
        assertTrue(shownText(screen).contains("如何制作请柬"));
    }

    @Test
    public void feedbackIsSentAndAnswered() throws Exception {
        // The feedback reply is added after the screen exists; it is needed only once commit is
        // tapped.
        answer(tmp.getRoot(), "invitation/feedback", "{\"iRet\":\"1\",\"info\":\"感谢反馈\"}");
        ((EditText) screen.findViewById(R.id.et_content)).setText("音乐太少");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        screen.findViewById(R.id.tv_confirm_commit).performClick();
        assertTrue(waitFor(() -> "感谢反馈".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The last request is taken because the article load came before the feedback.
        BackendServer.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("音乐太少", sent.param("remark"));
        assertEquals("13800000000", sent.param("phone"));
    }

    @Test
    public void wrongPhoneIsRefused() {
        ((EditText) screen.findViewById(R.id.et_content)).setText("音乐太少");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("12345");
        screen.findViewById(R.id.tv_confirm_commit).performClick();
        // This is checked right after the tap with no wait, and no feedback reply is set, so the
        // refusal must come from the screen's own check of the phone.
        assertEquals("手机号好像不对哦，请确认", ShadowToast.getTextOfLatestToast());
    }
}
