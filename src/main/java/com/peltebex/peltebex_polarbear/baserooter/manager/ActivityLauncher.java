/*
 * Static helpers that start activities, optionally sending the user to quick login first and
 * applying enter and exit animations. When a caller needs login and BaseLoginBean.isLogin() is
 * false, the intent goes to LoginLauncher.launchQuickLoginWithIntent and nothing else is started.
 * Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, and animations are overridden only when the
 * context is an Activity.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;

import library.base.bean.BaseLoginBean;

/**
 * startActivity 的统一入口：可选登录校验与切换动画
 */
public class ActivityLauncher {

    /**
     * On API 21 and above with an Activity, the scene transition pairs view with transitionName in
     * the target. Older versions slide instead, and non-Activity contexts fall through to
     * startActivity without a login check.
     */
    public static void startActivityWithTransition(Context context, Intent intent, View view, String transitionName) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= 21) {
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(activity, view, transitionName).toBundle();
                activity.startActivity(intent, bundle);
            } else {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        } else {
            ActivityLauncher.startActivity(context, intent, false);
        }
    }

    public static void startActivity(Context context, Intent i, boolean needLogin) {
        if (needLogin) {
            if (!BaseLoginBean.isLogin()) {
                LoginLauncher.getInstance().launchQuickLoginWithIntent(context, i);
                return;
            }
        }

        boolean isActivity = context instanceof Activity;

        if (!isActivity) {
            //非Activity调用startActivity必须加上Intent.FLAG_ACTIVITY_NEW_TASK
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        // overridePendingTransition must follow startActivity directly to apply to this launch.
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Same flow as startActivity, but with caller-given enter and exit animation resource ids.
     */
    public static void startActivityWithAnim(Context context, Intent i, boolean needLogin, int enter, int out) {
        if (needLogin) {
            if (!BaseLoginBean.isLogin()) {
                LoginLauncher.getInstance().launchQuickLoginWithIntent(context, i);
                return;
            }
        }

        boolean isActivity = context instanceof Activity;

        if (!isActivity) {
            //非Activity调用startActivity必须加上Intent.FLAG_ACTIVITY_NEW_TASK
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(enter, out);
        }
    }

    /**
     * Results come back to the Activity's onActivityResult with request code 9; context must be an
     * Activity because it is cast before use.
     */
    public static void startActivityForResult(Context context, Intent i, boolean needLogin) {
        if (needLogin) {
            if (!BaseLoginBean.isLogin()) {
                LoginLauncher.getInstance().launchQuickLoginWithIntent(context, i);
                return;
            }
        }
        Activity activity = (Activity) context;
        activity.startActivityForResult(i, 9);
        if (context instanceof Activity) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
