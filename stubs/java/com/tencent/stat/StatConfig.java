// Stand-in for Tencent MTA's com.tencent.stat.StatConfig (MTA only reports to Tencent's servers):
// keeps the debug flag and install channel it is given.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    private static boolean debugEnable;
    private static String installChannel;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }
}
