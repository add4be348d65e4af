package com.peltebex.peltebex_polarbear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import library.urlswitcher.UrlSwitcherPrefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: point the app's setting at the backend stand-in, let the main looper and the
 * network threads run, follow the activity a screen starts and read what a screen shows.
 */
public final class StartTestSupport {

    private StartTestSupport() {
    }

    /** The app's own address setting (both environments) pointed at baseUrl. */
    public static void pointAppAt(Context context, String baseUrl) {
        UrlSwitcherPrefs.put(context, "PRODUCT_URL", baseUrl);
        UrlSwitcherPrefs.put(context, "TEST_URL", baseUrl);
    }

    /** A stored login, as the login screens store the backend's answer. */
    public static void logIn(Context context, String loginJson) {
        com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper.saveLoginInfo(context,
                new com.google.gson.Gson().fromJson(loginJson, com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean.class));
    }

    public static final String LOGIN_JSON = "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"token\":\"t-1\","
            + "\"user\":{\"id\":\"7\",\"name\":\"Ann\",\"phone\":\"13800000000\",\"city\":\"310100\"},\"crm\":{\"token\":\"c-1\"}}}";

    /** Writes one backend answer: data/<path>.json. */
    public static void answer(java.io.File data, String path, String json) throws java.io.IOException {
        java.io.File file = new java.io.File(data, path + ".json");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    /** Runs the main looper (and real time, for OkHttp's threads) until condition holds or ms pass. */
    public static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The next activity that from asked to start, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity that intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Visible texts of a screen (and of the dialog on top of it), one per line. */
    public static String shownText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            sb.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "(" + textView.getHint() + ")";
            }
            if (text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
