// Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush Android SDK; not served on Maven
// Central, and its service only talks to JPush's own servers). It keeps what the app hands it:
// the channel, the tags, the notification builders and the stopped state.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    private static final Pattern VALID_TAG = Pattern.compile("^[\\p{L}0-9_!@#$&*+=.|]{1,40}$");

    private static boolean initialized;
    private static boolean stopped;
    private static String channel;
    private static Set<String> tags = new LinkedHashSet<>();
    private static final java.util.Map<Integer, BasicPushNotificationBuilder> builders = new java.util.HashMap<>();

    public static void init(Context context) {
        initialized = true;
    }

    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** Keeps only the tags JPush accepts (letters, digits and _!@#$&*+=.|, 1 to 40 characters). */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (tag != null && VALID_TAG.matcher(tag).matches()) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new LinkedHashSet<>(tags);
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
