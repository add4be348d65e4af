/*
 * Callbacks that SplashTimer uses to ask for login state and to trigger navigation.
 */
package com.peltebex.peltebex_polarbear.splash;

public interface SplashView extends SplashMarker {

    /**
     * 导航至首页
     */
    void onNavigateHome();

    /**
     * 未登录时的跳转
     */
    void onNavigateGuide();

    /**
     * 检查用户是否登录
     *
     * @return 是否已登录
     */
    boolean isLoggedIn();

}
