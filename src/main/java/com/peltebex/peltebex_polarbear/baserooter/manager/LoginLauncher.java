/*
 * Keeps the login screens from being opened more than once. Each launch sets a flag under the
 * instance lock, and further requests are ignored until the matching reset method clears it. A
 * successful launch also sends a broadcast through ActivityBroadcaster.
 */
package com.peltebex.peltebex_polarbear.baserooter.manager;

import android.content.Context;
import android.content.Intent;

import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginQuickAliActivity;

import library.manager.ActivityBroadcaster;

/** 登录Activity启动合并器 */
public class LoginLauncher {
    private static LoginLauncher instance = null;
    /**
     * While set, requests for both the full and the quick login page are ignored.
     */
    private boolean loginLaunched = false;
    private boolean quickLoginLaunched = false;

    public static synchronized LoginLauncher getInstance() {
        if (instance == null) {
            synchronized (LoginLauncher.class) {
                if (instance == null) {
                    instance = new LoginLauncher();
                }
            }
        }
        return instance;
    }

    /** 启动完整登录页面 */
    public void launchLogin(Context context) {
        launchLoginWithIntent(context, null);
    }

    /** 启动完整登录页面，使用指定的 Intent */
    public void launchLoginWithIntent(Context context, Intent intent) {
        synchronized (this) {
            // The check and the set happen under the same lock, so two concurrent calls start the
            // page only once. A null intent is passed through unchanged.
            if (!loginLaunched) {
                loginLaunched = true;
                LoginActivity.startLoginWithIntent(context, intent);
                ActivityBroadcaster.getInstance().sendToLoginBroadcast(context);
            }
        }
    }

    /** 启动快速登录页面 */
    public void launchQuickLogin(Context context) {
        launchQuickLoginWithIntent(context, null);
    }

    /** 启动快速登录页面，使用指定的 Intent */
    public void launchQuickLoginWithIntent(Context context, Intent intent) {
        synchronized (this) {
            // A pending quick login does not block full login, but quick login is skipped while
            // full login is pending.
            if (!quickLoginLaunched && !loginLaunched) {
                quickLoginLaunched = true;
                LoginQuickAliActivity.startWithTarget(context, intent);
                ActivityBroadcaster.getInstance().sendToLoginBroadcast(context);
            }
        }
    }

    /** 重置登录启动标志，允许重新启动登录页面 */
    public void resetLoginFlag() {
        // Clears only the full-login flag; the quick-login flag needs resetQuickLoginFlag.
        loginLaunched = false;
    }

    /** 重置快速登录启动标志 */
    public void resetQuickLoginFlag() {
        quickLoginLaunched = false;
    }
}
