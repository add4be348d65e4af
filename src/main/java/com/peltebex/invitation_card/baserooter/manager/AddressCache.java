package com.peltebex.invitation_card.baserooter.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.baserooter.bean.AddressBean;

import library.util.JsonUtil;

/**
 * Keeps the last located address; its area code under "hladcode".
 */
public class AddressCache {
    private static final String PREFS_NAME = "invitation_address_cache";
    private static final String KEY_ADDRESS = "address";

    public static void saveAddress(AddressBean bean) {
        prefs().edit().putString(KEY_ADDRESS, JsonUtil.toJson(bean)).putString("hladcode", bean.adCode).apply();
    }

    /**
     * The saved address, or an empty one when none was saved yet.
     */
    public static AddressBean get() {
        AddressBean bean = JsonUtil.fromJson(prefs().getString(KEY_ADDRESS, null), AddressBean.class);
        return bean != null ? bean : new AddressBean();
    }

    public static String get(String key) {
        return prefs().getString(key, "");
    }

    private static SharedPreferences prefs() {
        return LinkManager.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
