/*
 * Static helpers; most take a Context only to reach its DisplayMetrics. metrics() falls back to
 * the system resources when that Context is null, which is how the context-free dp2px overloads
 * work. Many methods forward to one of five implementations: dp2px, px2dp, px2sp, scaleHeight and
 * scaleWidth. notchHeight is a plain static field written from outside and read by the cutout
 * checks.
 */
package com.peltebex.haloutil.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen size, status bar, unit conversions (dp, sp, px) and sizes kept at a design ratio
 * (e.g. scaleHeight(1125, 882, width): the height of a 1125x882 design drawn at width).
 */
public class ScreenUtil {
    // Top inset of a display cutout, set at start when the device reports one
    public static int notchHeight;

    private static DisplayMetrics metrics(Context context) {
        // A null context uses the system resources' display metrics instead of throwing.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the platform dimen up by name; an id of 0 means it was not found, and the height
        // is reported as 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isTranslucentStatus(Context context) {
        // Only an Activity has a window to test; any other context, or null, gives false.
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by density and the cast truncates: 10 dp at density 2.75 is
        // 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer: at density 3,
        // 100 px is 33.33 and gives 33, while 110 px is 36.67 and gives 37.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return px2dp(context, px);
    }

    public static int px2sp(Context context, float px) {
        // Same rounding, but divided by scaledDensity, which includes the user's font scale.
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return px2sp(context, px);
    }

    public static int convertPx(Context context, float px) {
        // Converts px to sp through px2sp.
        return px2sp(context, px);
    }

    /** Height of a designWidth x designHeight design shown at width. */
    public static int scaleHeight(int designWidth, int designHeight, int width) {
        // The long product keeps width·designHeight from overflowing int, and the division
        // truncates: (1125, 882, 1080) gives 952560 / 1125 = 846.72, returned as 846. A
        // designWidth of 0 throws ArithmeticException.
        return (int) ((long) width * designHeight / designWidth);
    }

    public static int getScaledHeight(int designWidth, int designHeight, int width) {
        return scaleHeight(designWidth, designHeight, width);
    }

    public static int calculateHeight(int designWidth, int designHeight, int width) {
        return scaleHeight(designWidth, designHeight, width);
    }

    public static int getHeight(int designWidth, int designHeight, int width) {
        return scaleHeight(designWidth, designHeight, width);
    }

    public static int scale(int designWidth, int designHeight, int width) {
        return scaleHeight(designWidth, designHeight, width);
    }

    /** Width of a designWidth x designHeight design shown at height. */
    public static int scaleWidth(int designWidth, int designHeight, int height) {
        // The inverse ratio, computed with the same long arithmetic: (1125, 882, 846) gives 951750
        // / 882 = 1079.08, returned as 1079, so a round trip can lose a pixel.
        return (int) ((long) height * designWidth / designHeight);
    }

    public static int getScaledWidth(int designWidth, int designHeight, int height) {
        return scaleWidth(designWidth, designHeight, height);
    }

    public static int getWidth(int designWidth, int designHeight, int height) {
        return scaleWidth(designWidth, designHeight, height);
    }
}
