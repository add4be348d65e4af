// Stand-in for JPush's cn.jpush.android.api.BasicPushNotificationBuilder (not served on Maven
// Central): holds the icon and defaults that a JPush notification would use.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults;
    public BasicPushNotificationBuilder(Context context) {
    }
}
