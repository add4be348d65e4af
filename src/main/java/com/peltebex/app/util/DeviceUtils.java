package com.peltebex.app.util;

import android.content.Context;

import com.peltebex.haloutil.screen.ScreenUtil;

/**
 * Whether the screen has a display cutout, and the room (dp) a landscape preview leaves for it.
 */
public class DeviceUtils {

    public static boolean hasPreviewType(Context context) {
        return ScreenUtil.notchHeight > 0;
    }

    public static int getPreviewType(Context context) {
        return ScreenUtil.px2dp(context, ScreenUtil.notchHeight);
    }
}
