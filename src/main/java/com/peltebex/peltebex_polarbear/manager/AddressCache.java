/*
 * Stores strings in the private preferences file address_cache, reached through the app-wide
 * context from ContextHolder. saveAddress writes only the area code, under the key hladcode.
 * getString returns an empty string for a key that was never written.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.haloutil.app.ContextHolder;
import com.peltebex.peltebex_polarbear.baserooter.bean.AddressBean;

/**
 * Keeps the last location's area code ("hladcode") that requests send as their region.
 */
public class AddressCache {
    private static final String PREFS_NAME = "address_cache";

    public static void saveAddress(AddressBean bean) {
        put("hladcode", bean.adCode);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background, but a getString call right after it already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
