package com.peltebex.peltebex_polarbear.baserooter.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.cmic.sso.sdk.auth.AuthnHelper;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** In a process of its own (a test class per JVM), so that no other login test's screens answer into it. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app has been through the splash, as on the launcher route; otherwise every screen
        // also starts the splash again, and that start races the login's start of home.
        SplashActivity.initFlagKey = "isSplashInit";
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        LoginHelper.logout(app);
    }

    @After
    public void tearDown() {
        AuthnHelper.setToken(null);
        backend.stop();
    }

    /** One-click login: the sign-in stand-in's token is exchanged for a login and home opens. */
    @Test
    public void oneClickLogIn() throws Exception {
        answer(tmp.getRoot(), "bear/quick/login", LOGIN_JSON);
        AuthnHelper.setToken("op-token");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.getInstance().resetQuickLoginFlag();
        LoginLauncher.getInstance().launchQuickLogin(from);
        final Activity quick = launch(nextStarted(from));

        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(quick)) != null, 5000));
        assertEquals("/bear/quick/login", backend.requests().get(0).path);
        assertEquals("op-token", backend.requests().get(0).param("token"));
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
