// Stand-in for GSYVideoPlayer's log helper com.shuyu.gsyvideoplayer.utils.Debuger.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void printfLog(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void printfError(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }
}
