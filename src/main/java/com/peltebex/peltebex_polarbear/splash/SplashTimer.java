/*
 * Delays the login-state decision by one second and then sends the callback to the home or guide
 * path. The Handler is created inside start, so start must be called on a thread with a looper.
 * detach clears the callback so a pending run does nothing.
 */
package com.peltebex.peltebex_polarbear.splash;

import android.os.Handler;

public class SplashTimer {
    private static final String TAG = "d";

    SplashView callback;

    public SplashTimer(SplashView callback) {
        this.callback = callback;
    }

    /**
     * 延时一秒后根据登录状态跳转
     */
    public void start() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the delay expires, so a detach made during the second
                // cancels navigation.
                if (null != callback) {
                    boolean isLogin = callback.isLoggedIn();
                    if (isLogin) {
                        callback.onNavigateHome();
                    } else {
                        callback.onNavigateGuide();
                    }
                }
            }
        }, 1000);
    }

    /**
     * 解除当前View
     */
    public void detach() {
        if (null != callback) {
            callback = null;
        }
    }
}
