/*
 * Holds the name of the app-specific permission for JPush messages, nested under JPushPermission.
 */
package com.peltebex.peltebex_polarbear;

public final class PermissionConstants {

    public static final class JPushPermission {
        public static final String JPUSH_MESSAGE_PERMISSION =
                "com.peltebex.peltebex_polarbear.permission.JPUSH_MESSAGE";
    }
}
