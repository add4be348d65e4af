/*
 * Launch screen that moves from first-run consent, to permissions, to an optional ad with a
 * countdown, to either the home page or quick login. On first run a ReminderDialog must be
 * accepted first; after that, the permission result starts a SplashTimer, which checks the login
 * state after one second. A logged-in user gets a banner request and a countdown thread whose
 * ticks reach the UI through SplashHandler. The ad response, ad failure, ad tap, skip tap or
 * countdown end all lead to finishAndNavigate. The volatile autoJump and countdown fields are
 * shared between the countdown thread and the UI thread so that only the first path navigates.
 */
package com.peltebex.peltebex_polarbear.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.peltebex_polarbear.manager.LocationHelper;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.screen.DisplayUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.peltebex_polarbear.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

import library.bean.BannerBean;
import library.http.HaloHttpClient;
import library.listutil.HaloPreferenceUtil;

/**
 * 启动页：
 * 1.隐私协议提示与权限申请
 * 2.广告倒计时
 * 3.根据登录状态跳转首页或登录
 */
public class SplashActivity extends HaloBaseHttpAppActivity implements SplashView {

    public static String initFlagKey;
    private static final String TAG = "SplashActivity";
    private static final String EVENT_BANNER_REQUEST = "request_event_banner";
    private ImageView adImage;
    private final int launchMode;
    /**
     * 1 means the home page and 2 means quick login. It is set by onNavigateHome or
     * onNavigateGuide and read by finishAndNavigate and by the ad click.
     */
    private int nextAction;
    private TextView skipText;
    /**
     * Seconds left in the countdown, shared with the worker thread. It is 2 when the countdown
     * starts and 5 once the banner responds. Setting it to -1 ends the thread's loop.
     */
    private volatile int countdown;
    /**
     * Stays false until the ad image has loaded. Until then the handler does not write countdown
     * text into skipText.
     */
    private boolean adShown;
    /**
     * Cleared whenever navigation already happened some other way or the splash is destroyed, so
     * the countdown thread does not navigate a second time or after the user left.
     */
    private volatile boolean autoJump;
    /**
     * Kept so onDestroy can detach it and the delayed login check cannot call back into a finished
     * activity.
     */
    SplashTimer timer;
    /**
     * Posts to the looper of the thread that builds the activity. That lets the countdown thread's
     * messages run on the UI thread.
     */
    private Handler handler;
    /**
     * Guards against a second countdown thread if onNavigateHome runs more than once.
     */
    private boolean countdownStarted;
    private ReminderDialog reminderDialog;
    private int defaultCountdown=100;

    public SplashActivity() {
        this.launchMode = 0;
        this.nextAction = 1;
        this.countdown = 30;
        this.adShown = false;
        this.autoJump = true;
        this.handler = new SplashHandler(this);
        this.countdownStarted = false;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SplashActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected boolean getSplashStatus() {
        // When the activity is not the task root and was started as a launcher MAIN intent, it
        // finishes itself and returns false instead of running the splash again on top of an
        // existing task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 开启沉浸式
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        initFlagKey = "isSplashInit";//初始化app服务标识
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();

            //下面是实现全屏沉浸式
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(20)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    insets = v.onApplyWindowInsets(insets);
                    final int left = insets.getSystemWindowInsetLeft();
                    final int right = insets.getSystemWindowInsetRight();
                    final int bottom = insets.getSystemWindowInsetBottom();
                    // Passes the left, right and bottom system insets through but reports a top
                    // inset of 0, so the layout draws under the transparent status bar.
                    insets = insets.replaceSystemWindowInsets(left, 0, right, bottom);
                    return insets;
                }
            });
            // Asks for insets again so the listener runs for the window that is already attached.
            ViewCompat.requestApplyInsets(decorView);

            //下面实现全屏沉浸式
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    public void initView() {
        skipText = findViewById(R.id.tv_time);
        FrameLayout.LayoutParams skipLayoutParams = (FrameLayout.LayoutParams) skipText.getLayoutParams();
        // Puts the skip text 20dp below the status bar, because the layout draws under it. For
        // example, a 24px status bar plus 20dp at density 3 gives a 84px top margin.
        skipLayoutParams.topMargin = DisplayUtil.getStatusBarHeight((Context) this) + ScreenUtil.dp2px(this, 20);
        skipText.setLayoutParams(skipLayoutParams);
        adImage = findViewById(R.id.iv_ad);
    }

    @Override
    public void initData() {
        super.initData();

        //获取缺口屏刘海高度--28及以上版本才有用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //初始化刘海屏高度
            skipText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if (cutout == null) {
                            Logger.e(TAG, "cutout==null, is not notch screen");
                        } else {
                            // ScreenUtil.notchHeight is set to the cutout's safe top inset only
                            // when the cutout reports at least one bounding rect. Otherwise it
                            // keeps its previous value and only a log line is written.
                            List<Rect> rects = cutout.getBoundingRects();
                            if (rects == null || rects.size() == 0) {
                                Logger.e(TAG, "rects==null || rects.size()==0, is not notch screen");
                            } else {
                                Logger.e(TAG, "rect size:" + rects.size());
                                for (Rect r : rects) {
                                    Logger.e(TAG, "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop()
                                            + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                            + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft()
                                            + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
                                            + ", cutout.rects:" + r
                                    );
                                }
                                //特殊处理： 如果在顶部刘海
                                ScreenUtil.notchHeight = cutout.getSafeInsetTop();
                            }
                        }
                    }
                    return insets;
                }
            });
        }

        // An empty "reminder_is_ok_v1" preference means the consent dialog has not been accepted
        // yet. The shortcut, app services and dialog are handled only on this path.
        if (TextUtils.isEmpty(HaloPreferenceUtil.getInstance().getString(this, "reminder_is_ok_v1"))) {
            createShortcut(this, R.mipmap.ic_launcher_1,
                    "debug".equals("release") ? R.string.app_name_debug : R.string.app_name);
            AppInitializer.initAppServices(this);
            // Refusing closes the splash. Agreeing saves the flag and then goes through the same
            // permission request as the else branch.
            reminderDialog = new ReminderDialog(this, new ReminderDialog.ReminderListener() {
                @Override
                public void onCancel() {
                    reminderDialog.dismiss();
                    finish();
                }

                @Override
                public void onConfirm() {
                    reminderDialog.dismiss();
                    // Saved before permissions are requested, so the dialog is not shown again
                    // even if the user denies every permission.
                    HaloPreferenceUtil.getInstance().putString(SplashActivity.this, "reminder_is_ok_v1", "1");
                    // Location and storage permissions are requested together. Both the granted
                    // and the denied callback call startTimer, so navigation goes ahead either
                    // way.
                    AndPermission.with(SplashActivity.this).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new PermissionRationale())
                            .onGranted(new Action<List<String>>() {
                                //开启允许
                                @Override
                                public void onAction(List<String> data) {
                                    Logger.e("permission", "location:授权定位权限");
                                    LocationHelper.getInstance().startLocationWithCallback(new LocationHelper.LocationCallback() {
                                        @Override
                                        public void onLocationSuccess() {
                                            Logger.e("location", "location:定位成功");
                                        }

                                        @Override
                                        public void onLocationFailure() {
                                            Logger.e("location", "location:定位失败");
                                        }
                                    });
                                    // Starting location is asynchronous and its result is only
                                    // logged, so the timer does not wait for it.
                                    startTimer();
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(@NonNull List<String> data) {
                                    //拒绝允许定位，decline
                                    Logger.e("permission", "location:拒绝定位权限1");
                                    startTimer();
                                }
                            }).start();
                }
            });
            // Back presses and touches outside are disabled, so the dialog can only be closed by
            // its two buttons.
            reminderDialog.setCancelable(false).
                    setCanceledOnTouchOutside(false)
                    .setGravity(Gravity.CENTER)
                    .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setWidth((int) this.getResources().getDimension(R.dimen.dp_295))
                    .setBlackBackground(true)
                    .show();
        } else {
            // Consent was already given, so the permission request and the timer start straight
            // away.
            AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new PermissionRationale())
                    .onGranted(new Action<List<String>>() {
                        //开启允许
                        @Override
                        public void onAction(List<String> data) {
                            Logger.e("permission", "location:授权定位权限");
                            LocationHelper.getInstance().startLocationWithCallback(new LocationHelper.LocationCallback() {
                                @Override
                                public void onLocationSuccess() {
                                    Logger.e("location", "location:定位成功");
                                }

                                @Override
                                public void onLocationFailure() {
                                    Logger.e("location", "location:定位失败");
                                }
                            });
                            startTimer();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> data) {
                            //拒绝允许定位，decline
                            Logger.e("permission", "location:拒绝定位权限1");
                            startTimer();
                        }
                    }).start();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNavigateHome() {
        nextAction = 1;
        // No "guide_flag_v1" value yet means this is the first launch. It selects the isFirst
        // variant of the banner request.
        loadBanner(TextUtils.isEmpty(HaloPreferenceUtil.getInstance().getString(this, "guide_flag_v1")));
        // The countdown runs alongside the banner request. If no response arrives, navigation
        // happens after about three one-second ticks, as countdown goes 2, 1, 0, -1.
        startCountdown();
    }

    private void goHomePage() {
        HomePageActivity.start2(this);
    }

    @Override
    public void onNavigateGuide() {
        // Users who are not logged in skip the ad and countdown completely and go to quick login
        // at once.
        nextAction = 2;
        finishAndNavigate();
    }

    private void goGuidePage() {
        LoginLauncher.getInstance().launchQuickLogin(this);
    }

    private void finishAndNavigate() {
        // Set on every exit, so later launches send the non-first banner request.
        HaloPreferenceUtil.getInstance().putString(this,"guide_flag_v1","1");
        // 1：首页，2：登录
        if (nextAction == 1) {
            goHomePage();
        } else if (nextAction == 2) {
            goGuidePage();
        }
        // The splash finishes whichever target was chosen. Any other nextAction value would only
        // close it.
        finish();
    }

    @Override
    public boolean isLoggedIn() {
        // 检查登录状态
        return LoginHelper.isLoggedIn();
    }

    /**
     * 开始计时器
     */
    private void startTimer() {
        // A new SplashTimer checks the login state one second later and calls back onNavigateHome
        // or onNavigateGuide.
        timer = new SplashTimer(this);
        timer.start();
    }

    /**
     * 是否是主进程,暂时无用
     */
    private boolean isMainProcess() {
        // Returns true only when a running process has this pid and its name equals the package
        // name.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消所有通知
     */
    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification currently posted by this app.
        manager.cancelAll();
    }

    /**
     * Holds the activity only weakly, so messages still queued after the activity is destroyed do
     * not keep it alive. They are ignored once it has been collected.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        private SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message message) {
            SplashActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 1:
                    // Message 1 is a tick. The label changes only after the ad has shown, and
                    // never shows a negative number.
                    if (activity.adShown && activity.countdown >= 0) {
                        activity.skipText.setText(activity.countdown + " 跳过");
                    }
                    break;
                case 2:
                    // Message 2 means the countdown ended. autoJump is checked again here because
                    // a skip, ad tap or onDestroy may have cleared it after the thread sent the
                    // message.
                    if (activity.autoJump) {
                        activity.finishAndNavigate();
                    }
            }

        }
    }

    private void startCountdown() {
        if (this.countdownStarted) return;
        countdownStarted = true;
        // This starting value counts only while no banner response has arrived. onRequestSuccess
        // replaces it with 5.
        countdown = 2;
        //点击跳过
        skipText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // autoJump is cleared before navigating so the worker thread and a pending message
                // 2 cannot navigate a second time.
                autoJump = false;
                finishAndNavigate();
                countdown = -1;
            }
        });
        new Thread(new Runnable() {
            public void run() {
                // Each pass waits one second, posts a tick showing the current value and then
                // decrements it. After the ad loads and countdown resets to 5, the label shows 5
                // down to 0 over about six seconds before the loop exits.
                while (countdown >= 0 && autoJump) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                    --countdown;
                }
                // The thread sends no end message if the loop stopped because autoJump was
                // cleared.
                if (autoJump) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 加载开屏广告
     */
    private void loadBanner(boolean isFirst) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("module", "0").build();
        // The banner tag is passed as the request key, and the callbacks switch on it. isFirst
        // only chooses between the two fixed values in the third argument.
        HaloHttpClient.getInstance(getActivity())
                .sendRequest(2001, 4002, isFirst ? 3001 : 3002, 5004, EVENT_BANNER_REQUEST, params, AppConfig.hotelBannerStartUrl, BannerBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int id, String msg, final BaseHaloBean baseBean) {
        switch (url) {
            case EVENT_BANNER_REQUEST:
                //广告返回并且展示
                countdown = 5;
                // At this point countdown has already been raised to 5, which gives the ad time to
                // load before the worker thread ends. Only an iRet of "1" is treated as success.
                if ("1".equals(baseBean.iRet)) {
                    final BannerBean banner = (BannerBean) baseBean;
                    if (banner.data != null && banner.data.size() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // From API 17, a response that arrives after the activity is destroyed
                            // is dropped before any view is touched.
                            if (isDestroyed()) {
                                return;
                            }
                        }
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap navigates only when the first banner's type is non-empty
                                // and not "blank". Other ads ignore taps.
                                if (!TextUtils.isEmpty(banner.data.get(0).type) && !"blank".equals(banner.data.get(0).type)) {
                                    autoJump = false;
                                    countdown = -1;
                                    // The splash is finished first. On the home path BannerManager
                                    // then opens the ad target from this activity, so it lands
                                    // above the home page.
                                    finishAndNavigate();
                                    if (nextAction == 1) {
                                        BannerManager.open(banner.data.get(0), SplashActivity.this);
                                    }
                                }
                            }
                        });
                        adImage.setVisibility(View.VISIBLE);
                        // Only the first banner entry is used.
                        Glide.with(this)
                                .load(banner.data.get(0).src)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .crossFade()
                                .placeholder(R.color.transparent)
                                .dontTransform()
                                .error(R.color.transparent)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                        // A failed image load navigates at once instead of waiting
                                        // out the countdown.
                                        autoJump = false;
                                        countdown = -1;
                                        finishAndNavigate();
                                        // Returning false lets Glide carry on with its normal
                                        // handling, so the error drawable is still applied.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable drawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                        // The reset is skipped when countdown has already reached
                                        // 0 or below, so a late load cannot restart a countdown
                                        // that is ending.
                                        if (countdown > 0) {
                                            countdown = 5;
                                        }
                                        skipText.setVisibility(View.VISIBLE);
                                        // From now on, tick messages update the skip label.
                                        adShown = true;

                                        return false;
                                    }

                                })
                                .into(adImage);

                    } else {
                        // A successful response with no banners goes straight on with no ad.
                        autoJump = false;
                        countdown = -1;
                        finishAndNavigate();
                    }
                } else {
                    // The server's info text is shown as a toast, then the screen navigates as if
                    // no ad were available.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    autoJump = false;
                    countdown = -1;
                    finishAndNavigate();
                }
                break;
        }
    }

    @Override
    public void onRequestForLogin(String url, int id, String info) {

    }

    @Override
    public void onRequestFailed(String url, int code, String info, BaseHaloBean baseBean) {
        switch (url) {
            case EVENT_BANNER_REQUEST:
                // A failed banner request stops the countdown and navigates at once.
                autoJump = false;
                countdown = -1;
                finishAndNavigate();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both fields ends the worker loop and makes the handler ignore a pending end
        // message.
        autoJump = false;
        countdown = -1;
        LocationHelper.getInstance().destroy();
        if (timer != null) {
            // Detaching makes the timer's delayed check do nothing if it fires after the activity
            // is gone.
            timer.detach();
        }
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
    }

    public static void createShortcut(Activity context, int iconRes, int appNameRes) {
        // Sends the launcher's install-shortcut broadcast. Whether a shortcut appears is up to the
        // launcher receiving it.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appNameRes));
        shortcut.putExtra("duplicate", false); //不允许重复创建
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), iconRes);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // The shortcut opens the same activity class as the caller, here SplashActivity.
        Intent intent = new Intent(context.getApplicationContext(), context.getClass());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(shortcut);
    }
}
