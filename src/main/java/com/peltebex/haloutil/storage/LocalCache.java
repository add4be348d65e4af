package com.peltebex.haloutil.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small strings kept on the device by key, such as the last id a list has shown.
 */
public class LocalCache {
    private static LocalCache instance;

    public static synchronized LocalCache getInstance() {
        if (instance == null) {
            instance = new LocalCache();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("local_cache", Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
