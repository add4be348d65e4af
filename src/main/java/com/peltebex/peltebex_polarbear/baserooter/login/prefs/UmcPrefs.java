/*
 * Static helpers that read and write the UMC_DEMO SharedPreferences file through the application
 * object returned by PelteBexApplication.getInstance(). Every save call uses commit(), so it
 * writes synchronously on the calling thread and returns whether the write succeeded. Reads pass
 * mode 0, which is the value of Context.MODE_PRIVATE, so reads and writes open the same private
 * file.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.prefs;

import android.content.Context;

import com.peltebex.peltebex_polarbear.PelteBexApplication;

/**
 * 读写 UMC_DEMO 偏好文件的工具方法
 */
public class UmcPrefs {
    public static final String PREFS_NAME = "UMC_DEMO";
    private static UmcPrefs instance;

    public UmcPrefs() {
    }

    /**
     * Each call opens a fresh editor, so saving several keys costs one disk commit per key.
     */
    public static boolean saveString(String key, String value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean saveLong(String key, long value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * Returns 0 when the key is absent; like every getter here, it throws ClassCastException if
     * the key holds a value of another type.
     */
    public static long getLong2(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getLong(key, 0);
    }


    public static boolean saveInt(String key, int value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt2(String key, int defaultValue) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getInt(key, defaultValue);
    }

    public static boolean saveBoolean(String key, boolean value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns false for a missing key.
     */
    public static boolean getBoolean3(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(key, false);
    }

    public static boolean getBoolean2(String key, boolean b) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getBoolean(key, b);
    }

    public static String getString2(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getString(key, "");
    }

    public static String getString3(String key, String defaultValue) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, 0).getString(key, defaultValue);
    }
}
