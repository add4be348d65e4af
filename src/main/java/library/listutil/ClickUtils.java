package library.listutil;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Drops a second tap within the given milliseconds (see ClickThrottle), and tells when the app
 * was installed.
 */
public class ClickUtils {

    public static boolean isFastClick(int time) {
        return ClickThrottle.isRapidClick(time);
    }

    public static boolean isFastDoubleClick(int time) {
        return ClickThrottle.isRapidClick(time);
    }

    /** First install time in milliseconds, 0 when the package is unknown. */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
