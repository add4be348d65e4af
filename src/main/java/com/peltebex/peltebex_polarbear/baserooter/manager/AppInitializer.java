package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;

/**
 * Puts the app's services back to a signed-out start: on a first launch, at logout, after a
 * changed environment and when the login has expired.
 */
public class AppInitializer {

    public static void initAppServices(Context context) {
        // Drops the stored login and the token the HTTP clients send, then sends the push tags
        // of a signed-out device.
        LoginHelper.logout(context);
        PushManager.setEmptyTags(context);
    }
}
