// Stand-in for UMeng analytics' com.umeng.analytics.MobclickAgent (it only reports to UMeng's
// servers): counts the events and the resumed pages it is told about.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> events = new HashMap<>();
    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }

    public static void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
    }
}
