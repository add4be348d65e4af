/*
 * Collects crash-report settings through the nested Builder's chained setters and copies them into
 * a CrashBody when build() runs. The flags choose which lines the crash handler writes into its
 * report. The two URLs give a link to print in the report and the address reports are posted to.
 * The three user fields are printed only when they are non-empty, and getBuilder() hands back the
 * same Builder that produced this body.
 */
package com.peltebex.hlcrash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

/**
 * <pre>
 *     desc  : 定义错误提示文案以及需要打印的的参数
 * </pre>
 */
public class CrashBody {

    /**
     * The Builder this body was made from. Setters called on it after build() change the Builder
     * only, not the values already copied into this body.
     */
    protected Builder builder;

    /**
     * 是否注册捕获异常
     */
    protected boolean registerHandler;

    /**
     * 是否显示异常信息
     */
    protected boolean showExceptionInfo;

    /**
     * bugly地址
     */
    protected String buglyUrl;

    /**
     * 错误日志通知机器人的地址
     */
    protected String robotUrl;

    /**
     * 是否显示操作系统
     */
    protected boolean showSystemEnv;

    /**
     * 是否显示运用名称
     */
    protected boolean showAppName;

    /**
     * 是否显示运用包名
     */
    protected boolean showPackageName;

    /**
     * 是否显示运用程序版本
     */
    protected boolean showAppVersion;

    /**
     * 是否显示接口环境
     */
    protected boolean showInterfaceEnv;

    /**
     * 是否显示打包环境
     */
    protected boolean showPackageEnv;

    /**
     * 是否显示发生程序的时间
     */
    protected boolean showTime;

    /**
     * 是否显示系统版本
     */
    protected boolean showSystemVersion;

    /**
     * 是否显示系统型号
     */
    protected boolean showDeviceModel;

    /**
     * CrashHandler writes a user ID line only when this is neither null nor empty. The same rule
     * holds for the account and nickname fields below.
     */
    protected String userId;

    protected String userAccount;

    protected String accountNickname;

    /**
     * Copied by reference, so this body and its Builder share one StringBuffer object.
     */
    protected StringBuffer buffer;

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Copies each Builder field once, at construction. A field that was never set keeps Java's
     * default: false for flags, null for strings and the buffer.
     */
    public CrashBody(Builder builder) {
        this.builder = builder;
        registerHandler = builder.registerHandler;
        showExceptionInfo = builder.showExceptionInfo;
        buglyUrl = builder.buglyUrl;
        robotUrl = builder.robotUrl;
        showSystemEnv = builder.showSystemEnv;
        showAppName = builder.showAppName;
        showPackageName = builder.showPackageName;
        showAppVersion = builder.showAppVersion;
        showInterfaceEnv = builder.showInterfaceEnv;
        showPackageEnv = builder.showPackageEnv;
        showTime = builder.showTime;
        showSystemVersion = builder.showSystemVersion;
        showDeviceModel = builder.showDeviceModel;
        userId = builder.userId;
        userAccount = builder.userAccount;
        accountNickname = builder.accountNickname;
        buffer = builder.buffer;
    }

    public static class Builder {

        /**
         * Kept from the constructor; build() does not pass it into CrashBody.
         */
        private final Context context;

        private boolean registerHandler;

        private boolean showExceptionInfo;

        private String buglyUrl;

        private String robotUrl;

        private boolean showSystemEnv;

        private boolean showAppName;

        private boolean showPackageName;

        private boolean showAppVersion;

        private boolean showInterfaceEnv;

        private boolean showPackageEnv;

        private boolean showTime;

        private boolean showSystemVersion;

        private boolean showDeviceModel;

        private String userId;

        private String userAccount;

        private String accountNickname;

        private StringBuffer buffer;

        /**
         * Every flag starts false and every string null, so a report includes only what the
         * setters below switch on.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Only when this is true does CrashHandler.init() install the handler, and upload() also
         * returns at once when it is false.
         */
        public Builder setRegisterHandler(@NonNull boolean registerHandler) {
            this.registerHandler = registerHandler;
            return this;
        }

        public Builder setBuffer(@NonNull StringBuffer buffer) {
            this.buffer = buffer;
            return this;
        }

        public Builder setShowExceptionInfo(@NonNull boolean showExceptionInfo) {
            this.showExceptionInfo = showExceptionInfo;
            return this;
        }

        public Builder setBuglyUrl(@NonNull String buglyUrl) {
            this.buglyUrl = buglyUrl;
            return this;
        }

        public Builder setRobotUrl(@NonNull String robotUrl) {
            this.robotUrl = robotUrl;
            return this;
        }

        public Builder setShowSystemEnv(@NonNull boolean showSystemEnv) {
            this.showSystemEnv = showSystemEnv;
            return this;
        }

        public Builder setShowAppName(@NonNull boolean showAppName) {
            this.showAppName = showAppName;
            return this;
        }

        public Builder setShowPackageName(@NonNull boolean showPackageName) {
            this.showPackageName = showPackageName;
            return this;
        }

        public Builder setShowAppVersion(@NonNull boolean showAppVersion) {
            this.showAppVersion = showAppVersion;
            return this;
        }

        /**
         * Unlike the other show flags, this and the packaging flag do not hide a line. The handler
         * always writes the line and picks the production label when true and the test label when
         * false.
         */
        public Builder setShowInterfaceEnv(@NonNull boolean showInterfaceEnv) {
            this.showInterfaceEnv = showInterfaceEnv;
            return this;
        }

        public Builder setShowPackageEnv(@NonNull boolean showPackageEnv) {
            this.showPackageEnv = showPackageEnv;
            return this;
        }

        public Builder setShowTime(@NonNull boolean showTime) {
            this.showTime = showTime;
            return this;
        }

        public Builder setShowSystemVersion(@NonNull boolean showSystemVersion) {
            this.showSystemVersion = showSystemVersion;
            return this;
        }

        public Builder setShowDeviceModel(@NonNull boolean showDeviceModel) {
            this.showDeviceModel = showDeviceModel;
            return this;
        }

        /**
         * Setters return this so calls can be chained, for example new
         * Builder(ctx).setShowTime(true).setUserId("42").build().
         */
        public Builder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserAccount(@NonNull String userAccount) {
            this.userAccount = userAccount;
            return this;
        }

        public Builder setAccountNickname(@NonNull String accountNickname) {
            this.accountNickname = accountNickname;
            return this;
        }

        /**
         * Each call makes a new CrashBody from the Builder's current state, so one Builder can
         * produce several bodies with different settings.
         */
        @UiThread
        public CrashBody build() {
            return new CrashBody(this);
        }
    }
}
