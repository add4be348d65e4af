/*
 * Static helpers that start activities, optionally requiring LinkManager.hasValidSession() and
 * applying the slide_in_from_right and slide_out_to_left animations when the caller is an
 * Activity. When needLogin is true and no valid session exists, the call returns without starting
 * anything or reporting it. Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, and the
 * shared-element variant hands such contexts to startActivity with no login check.
 */
package com.peltebex.invitation_card.baserooter.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;

/**
 * 启动Activity辅助类,区别于普通Activity的启动,通过此类启动时，有判断管理
 */
public class ActivityStarter {
    /**
     * 打开activity并增加动画效果
     */
    public static void startActivityWithTransition(Context context, Intent intent, View sharedElement, String transName) {
        // Only an Activity can supply scene-transition options or override pending transitions, so
        // other contexts fall through to startActivity with needLogin false.
        if (context instanceof Activity) {
            // Shared-element scene transitions need API 21; older devices get the slide pair
            // applied right after the start.
            if (Build.VERSION.SDK_INT >= 21) {
                ((Activity) context).startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedElement, transName).toBundle());
            } else {
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        } else {
            startActivity(context, intent, false);
        }
    }

    public static void startActivity(Context context, Intent intent, boolean needLogin) {
        // Starts unconditionally when needLogin is false; otherwise it starts only with a valid
        // session, and otherwise the intent is dropped silently.
        if (!needLogin || LinkManager.hasValidSession()) {
            boolean isActivityType = context instanceof Activity;
            if (!isActivityType) {
                // setFlags replaces any flags already on the intent instead of adding to them, and
                // a start from a non-Activity context needs NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // overridePendingTransition has to follow startActivity to apply to that transition.
            if (isActivityType) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        }
    }

    /**
     * Same gating and flag handling as startActivity, but the slide pair is applied only when
     * isTransition is also true.
     */
    public static void startActivityWithFlag(Context context, Intent intent, boolean needLogin, boolean isTransition) {
        if (!needLogin || LinkManager.hasValidSession()) {
            boolean isActivityType = context instanceof Activity;
            if (!isActivityType) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (isActivityType && isTransition) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        }
    }

    /**
     * Takes the enter and exit animation resource ids from the caller instead of using the fixed
     * slide pair.
     */
    public static void startActivityWithAnimation(Context context, Intent intent, boolean needLogin, int enterAnim, int exitAnim) {
        if (!needLogin || LinkManager.hasValidSession()) {
            boolean isActivityType = context instanceof Activity;
            if (!isActivityType) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (isActivityType) {
                ((Activity) context).overridePendingTransition(enterAnim,exitAnim);
            }
        }
    }

    /**
     * The context is cast to Activity before any check, so callers must pass an Activity; the
     * result arrives in its onActivityResult with request code ResultCodes.REQUEST_ACTIVITY (9).
     */
    public static void startActivityForResult(Context context, Intent intent, boolean needLogin) {
        if (!needLogin || LinkManager.hasValidSession()) {
            ((Activity) context).startActivityForResult(intent, ResultCodes.REQUEST_ACTIVITY);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        }
    }
}
