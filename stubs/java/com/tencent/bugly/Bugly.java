// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly. Bugly (crashreport_upgrade) is served, but
// it only reports crashes to and fetches upgrades from Tencent's servers in their own protocol, and
// its bytecode fails the JVM's verifier under Robolectric; this keeps the app id and strategy and
// lets Beta hand out the upgrade that a test configures.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    private static String appId;
    private static boolean debug;
    private static boolean developmentDevice;
    private static BuglyStrategy strategy;

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
        Bugly.strategy = strategy;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
