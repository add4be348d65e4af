/*
 * Closes the activity it was built for when a broadcast carries a matching command in the "action"
 * extra that ActivityBroadcaster sets. The value "ALL" finishes the activity whatever it is.
 * "BackHome" and "ToLogin" finish it unless it is the home screen or the login screen. Any other
 * value is read as a "|"-separated list of class names. The optional CloseListener is called
 * before finish, except for "ALL", where it runs after finish.
 */
package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;

/**
 * ActivitiesManager关闭Activity的广播接收器
 */
public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {
    /**
     * The one activity this receiver can finish, so each activity that wants to be closed needs
     * its own receiver.
     */
    Activity activity;

    public ActivitiesManagerBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public interface CloseListener {
        void onClose();
    }

    private CloseListener closeListener;

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(ActivityBroadcaster.EXTRA_ACTION);
        // A missing or empty extra leaves the activity open and does not call the listener.
        if (!TextUtils.isEmpty(action)) {
            if ("ALL".equals(action)) {
                activity.finish();
                if (closeListener != null)
                    closeListener.onClose();
            } else if ("BackHome".equals(action)) {
                String className = activity.getClass().getName().toString();
                Logger.e("close_success", className);
                // Exact comparison of fully qualified names, so a subclass of HomePageActivity is
                // still closed by "BackHome".
                if (!HomePageActivity.class.getName().toString().equals(className)) {
                    if (closeListener != null)
                        closeListener.onClose();
                    activity.finish();
                }
            } else if ("ToLogin".equals(action)) {
                String className = activity.getClass().getName().toString();
                Logger.e("close_success", className);
                if (!LoginActivity.class.getName().toString().equals(className)) {
                    if (closeListener != null)
                        closeListener.onClose();
                    activity.finish();
                }
            } else {
                // "|"-separated list of activity class names to close
                String[] classNameArray = action.split("[|]");
                // Each entry must equal the fully qualified class name exactly. For "a.A|b.B", an
                // activity of class b.B matches the second entry.
                for (int i = 0; i < classNameArray.length; i++) {
                    if (activity.getClass().getName().equals(classNameArray[i])) {
                        Logger.e("close_success", activity.getClass().getName().toString());
                        if (closeListener != null)
                            closeListener.onClose();
                        activity.finish();
                        // Returning after the first match keeps the listener and finish from
                        // running twice when a name is listed more than once.
                        return;
                    }
                }
            }
        }
    }
}
