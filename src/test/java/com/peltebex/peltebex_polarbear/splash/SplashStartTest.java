/*
 * Robolectric tests check where the splash screen sends the user. setUp starts a backend serving
 * the temporary root, points the app at it, and grants location and storage permissions. It also
 * resets LoginLauncher's quick-login flag. One test has a logged-in user with a start banner reach
 * the home screen. Another has the same user press back during the countdown and go nowhere. A
 * third has a first-time user accept the terms and reach the one-click login.
 * returningUserWithStartBanner prepares the stored state and replies that the first two tests
 * share.
 */
package com.peltebex.peltebex_polarbear.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginQuickAliActivity;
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
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import library.listutil.HaloPreferenceUtil;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend serves the temporary root itself, so files written under tmp.getRoot() are
        // what it answers.
        backend = BackendServer.start(tmp.getRoot());
        pointAppAt(app, backend.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // LoginLauncher is held through getInstance, so its flag would otherwise carry over from
        // an earlier test in the same run.
        LoginLauncher.getInstance().resetQuickLoginFlag();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A returning, logged-in user: the backend's start banner is shown, then the home screen opens. */
    @Test
    public void loggedInUserSeesStartBannerThenHome() throws Exception {
        returningUserWithStartBanner();

        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array lets the lambda keep the intent it found.
        final Intent[] next = new Intent[1];
        // 15000 ms leaves room for the banner countdown before the next screen starts.
        assertTrue(waitFor(() -> (next[0] = nextStarted(splash)) != null, 15000));

        // The banner request must be the first one the splash makes.
        assertEquals("/hotel/banner/start", backend.requests().get(0).path);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A logged-in user who presses back while the start banner counts down is not taken home afterwards. */
    @Test
    public void backDuringStartBannerOpensNothing() throws Exception {
        returningUserWithStartBanner();

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final Activity splash = controller.get();
        // The countdown text becoming visible shows that the banner is on screen and counting.
        assertTrue(waitFor(() -> splash.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE, 15000));
        splash.onBackPressed();
        // Pause, stop and destroy follow the back press as the system would when the activity goes
        // away.
        controller.pause().stop().destroy();
        // Nothing may start during 8000 ms after the activity is gone.
        assertFalse(waitFor(() -> nextStarted(splash) != null, 8000));
    }

    /** A returning user (terms agreed, logged in) whose backend has a start banner of one picture. */
    private void returningUserWithStartBanner() throws Exception {
        // The banner's picture address points back at the local server's banner/start-image.
        answer(tmp.getRoot(), "hotel/banner/start", "{\"iRet\":\"1\",\"info\":\"\",\"data\":[{\"src\":\"" + backend.baseUrl()
                + "banner/start-image\",\"type\":\"blank\"}]}");
        // The picture is stored with the same .json suffix as the other reply files, though its
        // content is raw bytes.
        java.io.File image = new java.io.File(tmp.getRoot(), "banner/start-image.json");
        image.getParentFile().mkdirs();
        // The bytes written are the decoded Base64 text, and they are what the banner picture
        // request receives.
        java.nio.file.Files.write(image.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Marks the terms as already agreed so no terms dialog opens; the first-start test checks
        // that tapping OK stores this same key.
        HaloPreferenceUtil.getInstance().putString(app, "reminder_is_ok_v1", "1");
        logIn(app, LOGIN_JSON);
    }

    /** First start without a login: the user agrees to the terms, then the one-click login opens. */
    @Test
    public void firstStartWithoutLoginOpensLogin() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first start the terms dialog is the latest dialog shown, and tv_ok agrees to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        final Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(splash)) != null, 5000));
        assertEquals(LoginQuickAliActivity.class.getName(), next[0].getComponent().getClassName());
        // Agreement is saved under the same key that returning users have preset.
        assertEquals("1", HaloPreferenceUtil.getInstance().getString(app, "reminder_is_ok_v1"));
    }
}
