// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (see Bugly).
package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;

public class CrashReport {

    public static class UserStrategy extends BuglyStrategy {
        public UserStrategy(Context context) {
        }
    }
}
