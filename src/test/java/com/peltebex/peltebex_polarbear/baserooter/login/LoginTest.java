/*
 * Covers the phone-and-code login screen against a local backend in a temporary folder. setUp logs
 * out so that each test starts with no stored user. tearDown clears the static one-click token so
 * a value set elsewhere in the JVM doesn't leak, then stops the server. The tests follow the full
 * success path through two requests, check that the form's own validation sends nothing, and close
 * the screen while a refused code request is still in flight.
 */
package com.peltebex.peltebex_polarbear.baserooter.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;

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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.cmic.sso.sdk.auth.AuthnHelper;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        // Logging out here gives every test a known starting state, which wrongNumberShowsMessage
        // checks at its end with isLoggedIn.
        LoginHelper.logout(app);
    }

    @After
    public void tearDown() {
        AuthnHelper.setToken(null);
        backend.stop();
    }

    /** Phone and code: the code is requested, the login is sent, the user is stored and home opens. */
    @Test
    public void phoneAndCodeLogIn() throws Exception {
        answer(tmp.getRoot(), "phone/code", "{\"iRet\":\"1\",\"info\":\"sent\"}");
        answer(tmp.getRoot(), "bear/login", LOGIN_JSON);
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.tv_btn_version_code).performClick();
        // The code request must reach the backend before the code is typed and submitted, so index
        // 0 of requests() is the code request and index 1 is the login.
        assertTrue(waitFor(() -> backend.requests().size() == 1, 5000));
        ((EditText) login.findViewById(R.id.et_ver_code)).setText("1234");
        login.findViewById(R.id.tv_submit).performClick();

        final Intent[] next = new Intent[1];
        // Home starts only after the login answer is handled, so the started intent is polled for
        // up to 5 s and kept in next[0].
        assertTrue(waitFor(() -> (next[0] = nextStarted(login)) != null, 5000));
        assertEquals("/phone/code", backend.requests().get(0).path);
        assertEquals("13800000000", backend.requests().get(0).param("phone"));
        assertEquals("1234", backend.requests().get(1).param("code"));
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals("t-1", LoginHelper.getToken());
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** An empty or malformed number is refused with the form's message, and nothing is sent. */
    @Test
    public void wrongNumberShowsMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_btn_version_code).performClick();
        // With an empty number the click only shows a toast; the five-digit number below gets the
        // message for a malformed number instead.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("12345");
        login.findViewById(R.id.tv_btn_version_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // 300 ms of looper time gives any request that had been started the chance to reach the
        // backend before the test asserts that none did.
        waitFor(() -> false, 300);
        assertTrue(backend.requests().isEmpty());
        assertFalse(LoginHelper.isLoggedIn());
    }

    /** A refused code whose answer arrives after the screen has closed must not crash the app. */
    @Test
    public void refusedCodeAnsweredAfterClosingDoesNotCrash() throws Exception {
        // iRet "0" makes the code request a refusal whose info text, "too often", is the toast the
        // test expects.
        answer(tmp.getRoot(), "phone/code", "{\"iRet\":\"0\",\"info\":\"too often\"}");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity login = screen.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.tv_btn_version_code).performClick();
        long end = System.currentTimeMillis() + 5000;
        // This only sleeps and does not run the main looper, so the request reaches the backend
        // but the answer posted back to the main thread is not handled yet.
        while (backend.requests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The answer is read on OkHttp's thread and waits for the main thread, which closes the screen first.
        Thread.sleep(500);
        // The screen is paused, stopped and destroyed while the answer is still queued, so the
        // callback runs against a destroyed activity.
        screen.pause().stop().destroy();
        // waitFor now runs the looper and delivers the queued answer; the toast with the server's
        // info shows the callback ran after destroy without throwing.
        assertTrue(waitFor(() -> "too often".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
