package com.peltebex.peltebex_polarbear;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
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

    /** Drags a finger 100 px up the middle of view, as a user pulls a list up for more. */
    public static void pullUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y - 100, 0));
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

    /**
     * The OSS uploads of the app go to the backend stand-in (by host name: see NumericAddressShadow, which the test
     * class takes in its Config), with the token it hands out; each upload's callback answers path pics/1.png.
     */
    public static void serveUploads(Context context, File data, String baseUrl) throws java.io.IOException {
        UrlSwitcherPrefs.put(context, "OSS_ENDPOINT", baseUrl.replace("127.0.0.1", "localhost"));
        answer(data, "ali/token", "{\"iRet\":\"1\",\"info\":\"\",\"data\":{\"bucket\":\"pics\",\"Credentials\":{\"AccessKeyId\":\"k\","
                + "\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\"},\"callback_param\":{\"callbackUrl\":\"" + baseUrl
                + "cb\",\"callbackBody\":\"path=${object}\"}}}");
        answer(data, "cb", "{\"path\":\"pics/1.png\",\"width\":\"2\",\"height\":\"3\"}");
    }

    /** A picture (a small PNG written in dir) on the device, listed by the media store where the picker looks. */
    public static File putPicture(File dir) throws java.io.IOException {
        final File picture = new File(dir, "IMG_1.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Map<String, Object> row = new HashMap<>();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        row.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        row.put(MediaStore.Images.Media.SIZE, picture.length());
        row.put(MediaStore.Images.Media.WIDTH, 40);
        row.put(MediaStore.Images.Media.HEIGHT, 40);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.DATE_ADDED, picture.lastModified() / 1000);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new AlbumProvider("image/png") {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
                return cursor;
            }
        });
        return picture;
    }

    /** The album, answering queries only, with pictures of the given type. */
    public abstract static class AlbumProvider extends ContentProvider {
        private final String type;

        protected AlbumProvider(String type) {
            this.type = type;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return type;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The user taps the first picture in the picker's grid that from started; where several may be picked the tap
     * opens the preview, where it is checked and confirmed. The grid's result goes back to from.
     */
    public static void pickFirstPicture(Activity from) throws Exception {
        Intent toGrid = nextStarted(from);
        Activity grid = launch(toGrid);
        final RecyclerView cells = grid.findViewById(com.lzy.imagepicker.R.id.recycler);
        waitFor(() -> cells.getChildCount() > 0, 2000);
        cells.getChildAt(0).performClick();
        if (!grid.isFinishing()) {
            Intent toPreview = nextStarted(grid);
            Activity preview = launch(toPreview);
            String confirm = preview.getString(com.lzy.imagepicker.R.string.ip_complete);
            ViewGroup page = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < page.getChildCount(); i++) {
                View child = page.getChildAt(i);
                if (child instanceof CheckBox || child instanceof TextView && confirm.contentEquals(((TextView) child).getText())) {
                    child.performClick();
                }
            }
            shadowOf(grid).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        }
        shadowOf(from).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }
}
