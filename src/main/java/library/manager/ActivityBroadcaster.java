/*
 * Builds and sends the broadcasts that ActivitiesManagerBroadcastReceiver reads. Each send uses
 * this class's fully qualified name as the intent action, so receivers must be registered for that
 * action. Each send also puts its command in the "action" extra. One shared instance comes from
 * getInstance.
 */
package library.manager;

import android.content.Context;
import android.content.Intent;

public class ActivityBroadcaster {
    private static ActivityBroadcaster instance;
    /**
     * Extra key that the receiver reads the command from, so both sides must use this constant.
     */
    public final static String EXTRA_ACTION = "action";

    private ActivityBroadcaster() {

    }

    /**
     * The method is already synchronized, so the inner check under the class lock only repeats the
     * guarantee that a single instance is created.
     */
    public static synchronized ActivityBroadcaster getInstance() {
        if (instance == null) {
            synchronized (ActivityBroadcaster.class) {
                if (instance == null) {
                    instance = new ActivityBroadcaster();
                }
            }
        }
        return instance;
    }

    public void sendToLoginBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());
        intent.putExtra(EXTRA_ACTION, "ToLogin");
        context.sendBroadcast(intent);
    }

    public void sendCloseAllBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());
        intent.putExtra(EXTRA_ACTION, "ALL");
        context.sendBroadcast(intent);
    }

    /**
     * Joins names with "|" and adds no trailing separator, so ("a.A", "b.B") gives "a.A|b.B".
     * Calling it with no names sends an empty string, which the receiver ignores. A lone name
     * equal to "ALL", "BackHome" or "ToLogin" is read as that command.
     */
    public void sendCloseActivitiesBroadcast(Context context, String... classNames) {
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < classNames.length; i++) {
            stringBuffer.append(classNames[i]);
            if (classNames.length - 1 != i) {
                stringBuffer.append("|");
            }
        }
        intent.putExtra(EXTRA_ACTION, stringBuffer.toString());
        context.sendBroadcast(intent);
    }

    public void sendBackHomeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(this.getClass().getName());
        intent.putExtra(EXTRA_ACTION, "BackHome");
        context.sendBroadcast(intent);
    }


}
