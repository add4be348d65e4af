/*
 * Sets up the crash handler library. initCrashReport builds a CrashBody with the report fields to
 * show, a webhook robot URL and a crash-console link. It adds the user's id, phone and name when
 * someone is logged in, then installs the body with CrashHandler.init. reportCrash instead takes
 * the builder from the handler's current config, refreshes the user fields and installs it again,
 * so it relies on initCrashReport having run first.
 */
package com.peltebex.peltebex_polarbear.manager;

import android.content.Context;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.hlcrash.CrashBody;
import com.peltebex.hlcrash.CrashHandler;

import library.urlswitcher.UrlSwitcherPrefs;

public class CrashReportHelper {
    /**
     * 钉钉群测机器人; the setting "R_WEBHOOK" when it is set.
     */
    private final static String R_WEBHOOK = "https://oapi.dingtalk.com/robot/send?access_token=<DINGTALK_ACCESS_TOKEN>";
    /**
     * 腾讯buglyurl前缀
     */
    private final static String BUGLY_URL_PREFIX = "https://bugly.qq.com/v2/crash-reporting/crashes/";
    /**
     * 腾讯bugly关于本app链接尾缀
     */
    private final static String BUGLY_URL_SUFFIX_POLAR = "<BUGLY_APP_ID>?pid=1";

    public static void initCrashReport(Context c) {
        UserBean u;
        // The interface and package environment lines follow AppConfig.releaseMode and
        // trackingEnabled, and handler registration follows pushEnabled. The robot URL is read
        // from UrlSwitcherPrefs under "R_WEBHOOK" and falls back to the built-in constant when
        // unset.
        CrashBody.Builder builder = new CrashBody.Builder(c)
                .setRegisterHandler(AppConfig.pushEnabled)
                .setShowExceptionInfo(true)
                .setShowSystemEnv(true)
                .setShowAppName(true)
                .setShowPackageName(true)
                .setShowAppVersion(true)
                .setShowInterfaceEnv(AppConfig.releaseMode)
                .setShowPackageEnv(AppConfig.trackingEnabled)
                .setShowTime(true)
                .setShowSystemVersion(true)
                .setShowDeviceModel(true)
                .setRobotUrl(UrlSwitcherPrefs.getString(c, "R_WEBHOOK", R_WEBHOOK))
                .setBuglyUrl(BUGLY_URL_PREFIX + BUGLY_URL_SUFFIX_POLAR);
        // User fields are added only for a logged-in session, so a logged-out start builds a
        // report with no user identity.
        if (LoginHelper.isLoggedIn()) {
            u = UserInfoStore.getUserInfo(PelteBexApplication.getInstance());
            builder = builder.setUserId(u.id);
            builder = builder.setUserAccount(u.phone);
            builder = builder.setAccountNickname(u.name);
        }
        CrashHandler.getInstance().init(c, builder.build());
    }

    public static void reportCrash(Context c) {
        UserBean u;
        CrashBody.Builder builder = CrashHandler.getInstance().getConfig().getBuilder();
        if (LoginHelper.isLoggedIn()) {//用户登录后，更新信息
            u = UserInfoStore.getUserInfo(PelteBexApplication.getInstance());
            builder = builder.setUserId(u.id);
            builder = builder.setUserAccount(u.phone);
            builder = builder.setAccountNickname(u.name);
        }
        CrashHandler.getInstance().init(c, builder.build());
    }
}
