// Stand-in for the Lelink SDK's log helper com.hpplay.common.utils.LeLog (the SDK is not served).
package com.hpplay.common.utils;

import android.util.Log;

public class LeLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
