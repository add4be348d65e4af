// Stand-in for Tencent MTA's com.tencent.stat.StatService (MTA only reports to Tencent's servers).
// It keeps what it is told: the account, the user properties, the events with their properties
// and the timed events that are still open.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StatService {

    private static StatMultiAccount account;
    private static JSONObject customProperty;
    private static final List<Object[]> events = new ArrayList<>();
    private static final Map<String, Long> openEvents = new HashMap<>();

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void reportMultiAccount(Context context, StatMultiAccount multiAccount) {
        account = multiAccount;
    }

    public static void reportCustomProperty(Context context, JSONObject property) {
        customProperty = property;
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        events.add(new Object[]{event, properties});
    }

    public static void trackCustomBeginKVEvent(Context context, String event, Properties properties) {
        openEvents.put(event + properties, System.currentTimeMillis());
    }

    public static void trackCustomEndKVEvent(Context context, String event, Properties properties) {
        Long begin = openEvents.remove(event + properties);
        if (begin != null) {
            events.add(new Object[]{event, properties, System.currentTimeMillis() - begin});
        }
    }
}
