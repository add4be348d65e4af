/*
 * Seeds the switcher's stored addresses and release mode, then shows the dialog on a bare activity
 * and clicks the test option and commit. It then checks the mode, the stored flag, how a URL
 * resolves and that the activity hands over to LoginActivity.
 */
package library.urlswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choosing the test environment in the URL switcher points the app at the test address and asks for a new login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PelteBexApplication.class)
public class UrlSwitcherDialogTest {

    @Test
    public void switchingToTestEnvironmentChangesTheBaseAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // Two different local addresses, so the resolved URL below shows which one was picked;
        // nothing connects to them in this test.
        UrlSwitcherPrefs.put(app, "PRODUCT_URL", "http://127.0.0.1:1/");
        UrlSwitcherPrefs.put(app, "TEST_URL", "http://127.0.0.1:2/");
        // Starts in release mode, so the assertion below proves that the switch turned it off.
        AppConfig.releaseMode = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UrlSwitcherDialog dialog = UrlSwitcherDialog.newInstance();
        dialog.show(activity.getFragmentManager(), "BaseUrlDialog");
        // Lets the fragment transaction run, so that getDialog() is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.check_test_url).performClick();
        dialog.getDialog().findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppConfig.releaseMode);
        // The default true would be read if the key were missing, so false shows that the key was
        // written.
        assertFalse((Boolean) UrlSwitcherPrefs.get(app, "BASE_URL_TAG", true));
        assertEquals("http://127.0.0.1:2/app/images", AppConfig.replaceHostMarkers(AppConfig.APP_IMAGES_URL));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
