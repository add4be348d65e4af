/*
 * Static lookups through the PackageManager, either for this app (version name, manifest
 * meta-data) or for another package (installed check, launch). Each lookup catches
 * NameNotFoundException and turns it into an empty string or false, so the exception never reaches
 * the caller. launchApp takes no Context and gets one from ContextHolder, so ContextHolder.init
 * must have run first.
 */
package com.peltebex.haloutil.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package, version and manifest meta-data, and other installed apps.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 are enough because versionName is part of the basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** A meta-data value of the application's manifest entry, "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required; without it, metaData stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf keeps non-string values readable, e.g. a numeric meta-data value
            // comes back as its digits.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts another app's launcher screen, if it is installed. */
    public static void launchApp(String packageName) {
        Context context = ContextHolder.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required because the application context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openApp(String packageName) {
        launchApp(packageName);
    }
}
