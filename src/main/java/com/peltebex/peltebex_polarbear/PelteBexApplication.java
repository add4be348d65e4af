/*
 * Application entry point that configures the third-party SDKs and app services once per process
 * in onCreate. It covers analytics, crash reporting with in-app upgrade, image loading, push, deep
 * links, social sharing, the X5 web core, video, downloads and the database. onCreate publishes
 * the singleton first because later init steps read it back through instance or getInstance(). It
 * also adds a lifecycle hook that restyles the status bar of the one-tap login screen, installs
 * LeakCanary outside its analyzer process, and finally hands LinkManager a provider that exposes
 * app credentials, the leak watcher and login startup.
 */
package com.peltebex.peltebex_polarbear;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.manager.LocationHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.PushManager;
import com.peltebex.peltebex_polarbear.boe.video.manager.LelinkCastManager;
import com.peltebex.peltebex_polarbear.greendao.manager.DatabaseManager;
import com.peltebex.peltebex_polarbear.manager.ChannelHelper;
import com.peltebex.peltebex_polarbear.manager.CrashReportHelper;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;
import com.peltebex.peltebex_polarbear.usercenter.SettingActivity;
import com.peltebex.peltebex_polarbear.usercenter.UpgradeActivity;
import com.peltebex.haloutil.app.ContextHolder;
import com.peltebex.hllink.LinkProvider;
import com.peltebex.invitation_card.LinkManager;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.imagepicker.util.ImagePickerHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import library.base.LibraryInitializer;
import okhttp3.OkHttpClient;

public class PelteBexApplication extends MultiDexApplication {


    /**
     * Null until onCreate runs; getInstance() callers must not run earlier.
     */
    private static PelteBexApplication instance;

    public static PelteBexApplication getInstance() {
        return instance;
    }

    /**
     * Seconds; applied to connect, read and write on the OkHttp client used by Glide.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private static final int DEFAULT_RETRY_COUNT = 10;
    private static final int DEFAULT_POOL_SIZE = 10;

    /**
     * Stays null in LeakCanary's analyzer process, where installation is skipped, so getRefWatcher
     * can return null there.
     */
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initBugly, initAppManager and initGsyVideo, which read the singleton
        // instead of using this.
        instance = this;
        ContextHolder.init(this);
        initStatistics();
        initBugly();
        // Logging is switched on only after the statistics and Bugly setup calls above have
        // already run.
        com.common.log.Logger.setEnabled(AppConfig.isTestFlagEnabled());
        ImagePickerHelper.init(9);
        initImageLoader();
        initJPush();
        initLinkedMe();
        initAppManager();
        initUmeng();
        initX5();
        initGsyVideo();
        MultiDex.install(this);
        initStrictMode();
        initDownloader();
        initVideoManager();
        LibraryInitializer.init(this);
        DatabaseManager.getInstance().initDatabase();
        // Only onActivityStarted acts; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Applies only to the carrier SDK's login authorization screen, whose window
                // styling this app cannot set directly.
                if (activity instanceof LoginAuthActivity) {
                    // 版本大于5.0才进行状态栏着色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // A window with translucent status set ignores setStatusBarColor, so the
                        // flag is cleared and system-bar drawing is enabled before the white color
                        // is applied.
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.white));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23+, the light status bar flag switches status icons to dark so
                        // they stay visible on the white bar.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // 将LeakCanary安装到你的应用程序
        if (!LeakCanary.isInAnalyzerProcess(this)) {

            refWatcher = LeakCanary.install(this);
        }
        // Runs last; the provider reads refWatcher, the auth value and SplashActivity.initFlagKey
        // lazily at call time rather than capturing them now.
        initLinkHolder();
    }

    private void initVideoManager() {
        LelinkCastManager.getInstance().getAllCast().initLelinkService();
    }

    private void initGsyVideo() {
        GSYVideoManager.instance().setVideoType(getInstance(), 2);
    }

    private void initDownloader() {
        // Downloader logging follows the same test flag as the app logger.
        FileDownloadLog.NEED_LOG = AppConfig.isTestFlagEnabled();
        // Connect and read timeouts are 15000 ms each, that is 15 seconds, for file downloads.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Creator(
                        new com.liulishuo.filedownloader.connection.FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15000)
                                .readTimeout(15000)
                ))
                .commit();
    }

    private void initStrictMode() {
        final StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            vmPolicyBuilder.detectFileUriExposure();
        }
    }

    private void initStatistics() {
        // Statistics debug output is on whenever the build is not in release mode.
        StatConfig.setDebugEnable(!AppConfig.isReleaseMode());
        StatConfig.setInstallChannel(this, ChannelHelper.getChannel(this));
        StatService.registerActivityLifecycleCallbacks(this);
    }

    private void initBugly() {
        // init crash report
        CrashReportHelper.initCrashReport(this);
        // All Beta fields are assigned before Bugly.init below, which reads them. Automatic
        // upgrade checks are off, so checks happen only when requested, and initialization is
        // delayed by 1000 ms.
        Beta.autoInit = true;
        Beta.appChannel = ChannelHelper.getChannel(this);
        Beta.autoCheckUpgrade = false;
        Beta.upgradeCheckPeriod = 0;
        Beta.initDelay = 1000;
        Beta.largeIconId = R.mipmap.ic_launcher_1;
        Beta.smallIconId = R.mipmap.ic_launcher_1;
        // The upgrade UI is allowed only on SettingActivity.
        Beta.canShowUpgradeActs.add(SettingActivity.class);
        Beta.showInterruptedStrategy = true;
        Beta.enableHotfix = false;
        Bugly.setIsDevelopmentDevice(instance, !AppConfig.isReleaseMode());
        // Replaces the built-in upgrade dialog: when an upgrade strategy arrives, UpgradeActivity
        // is launched instead; a null strategy means no upgrade and is ignored.
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    com.common.log.Logger.e("onUpgrade", "strategy" + strategy.toString());
                    com.common.log.Logger.e("onUpgrade", "isManual" + isManual + " isSilence" + isSilence);
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UpgradeActivity.class);
                    // Starting an activity from the application context requires a new task flag,
                    // otherwise startActivity throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(ChannelHelper.getChannel(this));
        // The debug flag and development-device marking are both driven by not being in release
        // mode.
        Bugly.init(instance, "YOUR_BUGLY_APP_ID", !AppConfig.isReleaseMode(), strategy);
    }

    private void initAppManager() {
        // Passes the instance field, which is already set by onCreate at this point.
        LocationHelper.getInstance().init(instance);
    }

    private void initImageLoader() {
        // Create an (OK)HttpClient with the desired timeout.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // Tell Glide to replace the HttpURLConnection-based default HTTP
        // stack with an HTTP stack backed by the desired implementation.
        Glide.get(this)
                .register(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(client));

        // Glide stores its request on each view via a tag; giving it a dedicated id keeps the
        // plain view tag free for adapters that use setTag themselves.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Registers the provider LinkManager calls back into. The key comes from LoginHelper, the
     * secret from a static field on SplashActivity, the client from the leak watcher, and init
     * starts app services and then the login flow, in that order.
     */
    private void initLinkHolder() {
        LinkManager.init(this);
        LinkManager.setLinkManager(new LinkProvider() {
            @Override
            public String getAppKey() {
                return LoginHelper.getInvitationAuth();
            }

            @Override
            public String getAppSecret() {
                return SplashActivity.initFlagKey;
            }

            @Override
            public RefWatcher createClient(Context ctx) {
                return getRefWatcher(ctx);
            }

            @Override
            public Context getContext() {
                return PelteBexApplication.this;
            }

            @Override
            public void init(Context ctx) {
                AppInitializer.initAppServices(ctx);
                LoginLauncher.getInstance().launchLogin(ctx);
            }
        });
    }

    /**
     * Casts the application context, so it works from any Context in this app. It returns null
     * when LeakCanary was not installed in this process.
     */
    public static RefWatcher getRefWatcher(Context context) {
        PelteBexApplication application = (PelteBexApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    private void initJPush() {
        JPushInterface.init(this);

        // Subscribes the device to the "public" tag through PushManager.
        PushManager.setTags(this, null, "public");

        JPushInterface.setChannel(this, ChannelHelper.getChannel(this));
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        // Notifications sent with builder id 3 use this builder: custom status-bar icon and
        // default sound only.
        JPushInterface.setPushNotificationBuilder(3, builder);
    }

    private void initLinkedMe() {
        // Debug mode for the deep-link SDK is enabled outside release mode; in release,
        // getInstance alone creates the SDK singleton.
        if (!AppConfig.isReleaseMode()) {
            com.microquation.linkedme.android.LinkedME.getInstance(this).setDebug();
        } else {
            // 初始化 LinkedME
            com.microquation.linkedme.android.LinkedME.getInstance(this);
        }
    }

    private void initUmeng() {
        String KEY;
        // The tracking flag selects which of two analytics app keys the Umeng SDK is started with.
        if (AppConfig.trackingEnabled) {
            KEY = "YOUR_UMENG_APP_KEY_A";
        } else {
            KEY = "YOUR_UMENG_APP_KEY_B";
        }
        // 设备类型：UMConfigure.DEVICE_TYPE_PHONE：手机
        UMConfigure.init(this, KEY, ChannelHelper.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
        Config.isJumptoAppStore = true;

        String secret = "YOUR_WEIXIN_APP_SECRET";
        // Registers share credentials for WeChat, QQ Zone and Weibo; Weibo also needs its OAuth
        // redirect URL.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", secret);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Runtime.gc only requests a collection; the JVM may ignore it.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initX5() {
        // Starts loading the Tencent X5 web core; both completion callbacks are empty, so the
        // outcome is not checked here.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
    }


}
