package com.common.log;

import android.util.Log;

/**
 * Stands in for the app's log library, which no registry serves. Logs through android.util.Log while
 * enabled (PelteBexApplication sets it from the test flag).
 */
public class Logger {

    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void e(Object msg) {
        e("Logger", msg);
    }

    public static void e(String tag, Object msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, msg, tr);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void i(String tag, Object msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }
}
