/*
 * Drives the settings screen through one scenario that shares a single activity. It logs in
 * through StartTestSupport, checks the version label and confirms the clear-cache dialog. It then
 * supplies upgrade info to Beta before tapping the upgrade row, opens the about page and confirms
 * logout. Each step builds on the state the previous one leaves, so logout has to stay last: after
 * it the user is logged out and the activity is finishing.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.peltebex.peltebex_polarbear.StartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: version, clear cache, upgrade check, about us and logout back to the login. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void settingsShowVersionClearCacheOpenAboutAndLogOut() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), LOGIN_JSON);
        // Resets LoginLauncher's quick-login flag after logging in, so the flag holds no value
        // left over from earlier work in the same process when the settings screen is built.
        LoginLauncher.getInstance().resetQuickLoginFlag();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Only the leading "v" is checked, so the assertion holds for any version number the build
        // carries.
        assertTrue(((TextView) settings.findViewById(R.id.tv_code)).getText().toString().startsWith("v"));

        // Tapping clear cache opens a MaterialDialog, and its positive button is pressed through
        // the latest shown dialog. The clearing is then confirmed by matching the toast against
        // the clear_cache_over string.
        settings.findViewById(R.id.ll_cache_clear).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(settings.getString(R.string.clear_cache_over), ShadowToast.getTextOfLatestToast());

        // The upgrade row reads the upgrade info given here, with the temporary folder as its
        // root. The later call with null, null clears it again, so the info does not carry into
        // other tests.
        Beta.setUpgradeInfo(new UpgradeInfo("9.9.0", "新增报表", 1, "http://127.0.0.1:9/app.apk"), tmp.getRoot());
        settings.findViewById(R.id.ll_update_version).performClick();
        // The upgrade screen is taken from the application's next started activity rather than
        // from the settings activity. It is then launched so its views can be read.
        Activity upgrade = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("最新版本：9.9.0", ((TextView) upgrade.findViewById(R.id.tv_upgrade_version_name)).getText().toString());
        assertEquals("新增报表", ((TextView) upgrade.findViewById(R.id.tv_upgrade_info)).getText().toString());
        Beta.setUpgradeInfo(null, null);

        settings.findViewById(R.id.ll_about_us).performClick();
        Activity about = launch(nextStarted(settings));
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.topBarCenterTitle)).getText().toString());

        // Logout also goes through a confirmation dialog. After its positive button the user must
        // be logged out, the next intent must name a class in a login package, and settings must
        // be finishing.
        settings.findViewById(R.id.tv_login_out).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(LoginHelper.isLoggedIn());
        assertTrue(nextStarted(settings).getComponent().getClassName().contains(".login."));
        assertTrue(settings.isFinishing());
    }
}
