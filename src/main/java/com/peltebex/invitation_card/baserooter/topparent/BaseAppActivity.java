/*
 * Base activity that fixes the creation order for subclasses. Saved fragment state is dropped,
 * initArgs runs, the close-broadcast receiver is registered, the remaining init hooks run, and the
 * event bus is joined. When LinkManager has no base URL, it relaunches the app unless the current
 * process name contains UnityKillsMe. A single dialog field holds the loading dialog, which is
 * replaced on each show and dismissed on destroy. The resumed flag follows onResume and onPause.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import library.special.dialog.ProgressDialogFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    private InputMethodManager inputMethodManager;

    protected ActivitiesManagerBroadcastReceiver activitiesReceiver;
    protected static final String EXTRA_REQUEST_CODE = "request_code";

    protected boolean eventBusEnabled = false;
    protected boolean resumed = true;

    public void navigateTo(Class<?> c) {
        startActivity(new Intent(this, c));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void navigateForResult(Class<?> c, int requestCode) {
        Intent intent = new Intent(this, c);
        // The request code is also put in an extra, so the started activity can read which code it
        // was opened with.
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public MaterialDialog dialog;

    protected void removeFragmentState(Bundle state) {
        if (state != null) {
            // Done before super.onCreate, which reads the bundle, so the framework does not
            // restore old fragments and subclasses build them afresh.
            state.remove("android:support:fragments");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        removeFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);

        // When a subclass skips init, no receiver, hooks or event bus registration happen.
        // onDestroy copes with this through its null and isRegistered checks.
        if (shouldSkipInit()) {
            return;
        }
        initArgs(savedInstanceState);
        /** 接收销毁Activity广播  */
        activitiesReceiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Matches the action that every ActivityBroadcaster send method sets, so this activity
        // receives all of them.
        filter.addAction(ActivityBroadcaster.class.getName());
        registerReceiver(activitiesReceiver, filter);
        initView();
        initData();
        initEvents();
        initListeners();
        initPresenter();
        initToolbar();
        // 注册事件接收
        registerEventBus();
        if (LinkManager.getBaseUrl() == null) {
            // Finds this process's name by matching its pid. If no entry matches, the name stays
            // empty, which does not contain UnityKillsMe, so the app is relaunched.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String appProcessName = "";
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    appProcessName = appProcess.processName;
                    Logger.e("process_name", appProcessName);
                }
            }
            if (!appProcessName.contains("UnityKillsMe")) {
                restartApp();
            }
        }

    }

    /**
     * 重启整个App
     */
    public void restartApp() {

        Intent intent = LinkManager.getAppContext().getPackageManager().getLaunchIntentForPackage(LinkManager.getAppContext().getPackageName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the launch activity in the task
        // to the front and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * 初始化参数
     *
     * @param savedInstanceState savedInstanceState
     */
    public abstract void initArgs(Bundle savedInstanceState);

    /**
     * Subclasses return true to stop onCreate right after super.onCreate.
     */
    protected boolean shouldSkipInit() {
        return false;
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 给界面上的View设置监听
     */
    public abstract void initListeners();

    /**
     * 初始化Toolbar
     */
    public abstract void initToolbar();


    /**
     * 初始化内部事件
     */
    protected abstract void initEvents();


    /**
     * 初始化Presenter
     */
    public void initPresenter() {
    }

    /**
     * 获取当前Activity的实例
     *
     * @return 当前Activity的实例
     */
    public Activity getActivityInstance() {
        return this;
    }

    /**
     * 获取支持fragment的Activity
     *
     * @return
     */
    public FragmentActivity getFragmentActivity() {
        return this;
    }


    // 注册到事件
    private void registerEventBus() {
        // eventBusEnabled must be set true in initArgs or in a hook that runs earlier in onCreate;
        // setting it later does not register. The isRegistered check avoids the EventBus error on
        // registering the same subscriber twice.
        if (eventBusEnabled) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    // 注销到事件
    private void unregisterEventBus() {
        if (eventBusEnabled) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /* 销毁Activity默认begin */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is already null here when shouldSkipInit returned true. Nulling it after
        // unregistering prevents a second unregister.
        if (activitiesReceiver != null) {
            /** 移除被销毁的Activity的广播接收 */
            unregisterReceiver(activitiesReceiver);
            activitiesReceiver = null;
        }
        unregisterEventBus();
        dismissLoading();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. The transition plays the reverse of the slide used by
        // navigateTo.
        hideSoftKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        FragmentActivity activity = this;
        // 自动隐藏软键盘
        View view = activity.getCurrentFocus();
        // The input method service is looked up once and then cached in the field.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (null != view && null != inputMethodManager) {
            // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示加载动画
     *
     * @param message 加载说明文字
     */
    protected void showLoading(String message) {
        // A finishing activity gets no new dialog. Otherwise any dialog still showing is dismissed
        // before the factory's dialog replaces it.
        if (isFinishing()) {
            return;
        }
        // 显示新的
        dismissDialogSafely();
        dialog = ProgressDialogFactory.create(this, message);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void showLoading(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // 显示新的
        dismissDialogSafely();
        // Same flow as showLoading(String), but the caller chooses whether the dialog can be
        // cancelled.
        dialog = ProgressDialogFactory.createProgressDialog(this, message, cancelable);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected void updateLoadingMessage(String message) {
        if (isFinishing()) {
            return;
        }
        // Only a dialog that is currently showing gets the new text; nothing is created here.
        if (dialog != null && dialog.isShowing()) {
            dialog.setContent((CharSequence) message);
        }
    }

    protected void showWaitDialog() {
        if (isFinishing()) {
            return;
        }
        // 显示新的
        dismissDialogSafely();
        dialog = ProgressDialogFactory.create(this, getResources().getString(R.string.common_please_wait));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭上一次的
     */

    protected void dismissLoading() {
        dismissDialogSafely();
    }

    private void dismissDialogSafely() {
        try {
            // A dialog that exists but is not showing stays in the field until the next show
            // replaces it. Exceptions from dismiss or cancel are logged and not rethrown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
                dialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * 设置是否支持事件操作
     *
     * @param enabled enabled
     */
    public void setEventBusEnabled(boolean enabled) {
        this.eventBusEnabled = enabled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // resumed starts true, so isPageResumed also reports true before the first onResume.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public boolean isPageResumed() {
        return resumed;
    }
}
