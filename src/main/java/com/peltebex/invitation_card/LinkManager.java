package com.peltebex.invitation_card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peltebex.hllink.LinkProvider;
import com.squareup.leakcanary.RefWatcher;

/**
 * The card module's link to the host app: the host registers its LinkProvider here at start.
 */
public class LinkManager {
    private static Context appContext;
    private static LinkProvider provider;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setLinkManager(LinkProvider linkProvider) {
        provider = linkProvider;
    }

    public static Context getAppContext() {
        return provider != null ? provider.getContext() : appContext;
    }

    /**
     * The host's start flag; null when the process was started without the host's start screen.
     */
    public static String getBaseUrl() {
        return provider != null ? provider.getAppSecret() : null;
    }

    public static String getAccessToken() {
        return provider != null ? provider.getAppKey() : null;
    }

    public static boolean hasValidSession() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * Hands the host the context again (after the session ended): the host starts its login.
     */
    public static void initialize(Context context) {
        if (provider != null) {
            provider.init(context);
        }
    }

    public static RefWatcher getHttpClient(Activity activity) {
        return provider != null && activity != null ? provider.createClient(activity) : null;
    }
}
