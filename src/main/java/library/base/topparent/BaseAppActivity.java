/*
 * Base activity that fixes the order of set-up in onCreate and undoes it in onDestroy. Subclasses
 * supply the layout, tags, bar styling, views and data through hooks that onCreate calls in a
 * fixed sequence. It registers the manager broadcast receiver after the layout and registers with
 * EventBus last. It also offers slide-animated navigation, a single progress dialog that each show
 * replaces, shade-and-popup animations, and foreground tracking through onResume and onPause.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.R;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.splash.SplashActivity;

import library.manager.ActivitiesManagerBroadcastReceiver;
import library.manager.ActivityBroadcaster;
import library.special.dialog.ProgressDialogFactory;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Extra key under which startActivityForResult also stores the request code in the Intent.
     */
    public static final String REQUEST_CODE = "request_code";
    protected ActivitiesManagerBroadcastReceiver broadcastReceiver;
    /**
     * Must be set true before onCreate reaches registerEventBus, so from setView, initView,
     * registerListener or initData at the latest. onDestroy reads it again to decide whether to
     * unregister.
     */
    protected boolean openEventBus = false;

    /**
     * Holds at most one dialog; every show path dismisses the previous one first.
     */
    public MaterialDialog progressDialog;

    protected boolean isFront = true;

    /**
     * 设置布局和View
     */
    public abstract void setView(Bundle savedInstanceState);

    /**
     * 初始化布局标记
     */
    protected abstract void initLayoutTag();

    /**
     * Starts cls with the slide-in-from-right transition. overridePendingTransition has to follow
     * the start call directly.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        // The request code travels both as the request code and as an extra, so the started
        // activity can read it too.
        intent.putExtra(REQUEST_CODE, requestCode);
        this.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * init savedInstanceState，移除保存的 Fragment 状态
     */
    protected void initSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the support library's saved fragment state keeps fragments from being
            // recreated from it. This only works because onCreate calls it before super.onCreate
            // reads the bundle.
            savedInstanceState.remove("android:support:fragments");
        }
    }

    /**
     * 启动页被带到前台时直接关闭
     */
    protected boolean getSplashStatus() {
        // Only acts inside SplashActivity. When that activity was reused by being brought to
        // front, it finishes and returns true, so callers can tell it has finished.
        if (getActivity() instanceof SplashActivity) {
            final int flags = getIntent().getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化保存状态
        initSavedInstanceState(savedInstanceState);

        super.onCreate(savedInstanceState);

        //设置布局
        this.setView(savedInstanceState);

        //注册广播接收器
        broadcastReceiver = new ActivitiesManagerBroadcastReceiver(this);
        // Listens for the action named after ActivityBroadcaster's class. The receiver is given
        // this activity and is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivityBroadcaster.class.getName());
        registerReceiver(broadcastReceiver, filter);

        //初始化布局标记
        initLayoutTag();

        // 状态栏、导航栏
        setStatusBar();
        setNavigationBar();

        // 初始化View
        this.initView();

        // 注册监听
        this.registerListener();

        // 初始化数据
        this.initData();

        //是否需要注册事件总线
        registerEventBus();

        // A null SplashActivity.initFlagKey sends the app back to its launch intent, after the
        // rest of onCreate has already run.
        if (null == SplashActivity.initFlagKey) {
            restartApplication();
        }
    }

    public void restartApplication() {
        // Launch intent of this package, with CLEAR_TOP so activities above an existing instance
        // of it are removed from the task.
        Intent intent = PelteBexApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(PelteBexApplication.getInstance().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected abstract void setStatusBar();

    protected abstract void setNavigationBar();

    /**
     * The isRegistered check keeps a repeated call from registering this activity twice.
     */
    private void registerEventBus() {
        // 注册事件订阅
        if (openEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // 注销事件订阅
        if (openEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void initView();

    /**
     * Empty by default; it runs after initView and before initData.
     */
    public void registerListener() {
    }

    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the receiver makes a repeated onDestroy skip the unregister.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        unregisterEventBus();

        hideProgressDialog(); // 关闭Progress
    }


    protected void showProgressDialog(String message) {
        // Each call dismisses any dialog still showing before it replaces progressDialog.
        if (isFinishing()) return;
        dismissDialog();
        progressDialog = ProgressDialogFactory.createProgressDialog(this, message);
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    protected void showProgressDialog(String message, boolean isShow) {
        if (isFinishing()) return;
        dismissDialog();
        progressDialog = ProgressDialogFactory.createProgressDialog(this, message, isShow);
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Changes the text only while the dialog is showing; otherwise the message is dropped.
     */
    protected void setProgressContent(String message) {
        if (isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setContent(message);
        }
    }


    public void showProgressDialog() {
        if (isFinishing()) return;
        dismissDialog();
        // Uses the common_please_wait string as the message.
        progressDialog = ProgressDialogFactory.createProgressDialog(this, getResources().getString(R.string.common_please_wait));
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgressDialog() {
        dismissDialog();
    }

    /**
     * Dismisses and cancels the dialog, then drops the reference. A dialog that is not showing
     * stays in progressDialog. Failures are logged rather than thrown, so onDestroy and the show
     * paths carry on.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * 弹出选择的布局
     */
    public void showChoicePop(View shade, View popView) {
        // Fades the shade in with translucent black (alpha 0xb0) and pops the panel in; both views
        // become visible at once.
        shade.startAnimation(AnimationUtils.loadAnimation(this, R.anim.back_alpha_in));
        shade.setBackgroundColor(0xb0000000);
        shade.setVisibility(View.VISIBLE);
        popView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_in));
        popView.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭选择的布局
     */
    public void closeChoicePop(View shade, View popView) {
        // Both views are set to GONE right after their out animations start.
        shade.startAnimation(AnimationUtils.loadAnimation(this, R.anim.back_alpha_out));
        shade.setBackgroundColor(0xb0000000);
        shade.setVisibility(View.GONE);
        popView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_out));
        popView.setVisibility(View.GONE);
    }

    public void setOpenEventBus(boolean openEventBus) {
        this.openEventBus = openEventBus;
    }

    /**
     * 在onResume方法中
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    /**
     * 在onPause方法中
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Same value as isFront: false after onPause and true after onResume, and it also starts true.
     */
    public boolean isFount() {
        return isFront;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 获取FragmentActivity
     */
    public FragmentActivity getFragmentActivity() {
        return this;
    }
}
