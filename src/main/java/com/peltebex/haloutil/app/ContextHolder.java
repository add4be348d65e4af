package com.peltebex.haloutil.app;

import android.content.Context;

/**
 * The application context, set once at process start (PelteBexApplication calls init).
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}
