/*
 * Base fragment that inflates getLayoutResId in onCreateView. Once the host activity is created,
 * it runs initView, initData, initListeners and initEvents, then joins the event bus. The loading
 * dialog lives in loadingDialog, and show and dismiss calls are ignored once the fragment is
 * detached or its activity is finishing. onDestroy releases the immersion bar if set, dismisses
 * the dialog and leaves the event bus. It then hands the fragment to the RefWatcher from
 * LinkManager.getHttpClient so LeakCanary can watch it.
 */
package com.peltebex.invitation_card.baserooter.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import library.special.dialog.ProgressDialogFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public static final String EXTRA_REQUEST_CODE = "request_code";

    protected boolean eventBusEnabled = false;
    protected boolean resumed = true;

    @Override
    public void onResume() {
        super.onResume();
        // Starts true, so isPageResumed is true before the first onResume.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public boolean isPageResumed() {
        return resumed;
    }

    public void navigateTo(Class<?> c) {
        startActivity(new Intent(getActivity(), c));
        // getActivity() is dereferenced, so this is valid only while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public void navigateForResult(Class<?> c, int requestCode) {
        Intent intent = new Intent(getActivity(), c);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    protected Activity activity;
    protected View rootView;
    /**
     * 状态栏沉浸
     */
    protected ImmersionBar immersionBar;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point rootView exists and the activity is created, so the hooks can look up
        // views and use the activity.
        initView();
        initData();
        initListeners();
        initEvents();
        // 注册事件接收
        registerEventBus();
    }

    private void initImmersionBar() {
        if (activity != null) {
            if (isAdded()) {
                // Set up only while the fragment is attached. A non-null immersionBar is what
                // makes onDestroy release it.
                immersionBar = ImmersionBar.with(this);
                immersionBar.keyboardEnable(true)
                        .navigationBarWithKitkatEnable(false)
                        .init();
            }
        }
    }

    //-------------------------------------------- 各种加载窗口处理 -------------------------------------

    /**
     * 显示Loading
     */
    private MaterialDialog loadingDialog;

    protected void showLoading(String message) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Any previous dialog still showing is dismissed before the new one replaces it.
        dismissDialogSafely();
        loadingDialog = ProgressDialogFactory.create(getActivity(), message);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showWaitDialog() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissDialogSafely();
        loadingDialog = ProgressDialogFactory.create(getActivity(), getResources().getString(R.string.common_please_wait));
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showLoading(String message, boolean cancelable) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissDialogSafely();
        loadingDialog = ProgressDialogFactory.createProgressDialog(getActivity(), message, cancelable);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        // Does nothing once detached or once the activity is finishing.
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dismissDialogSafely();
    }
    private void dismissDialogSafely() {
        try {
            // A dialog that exists but is not showing stays referenced. Exceptions from dismiss or
            // cancel are only logged.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
                loadingDialog=null;
            }
        } catch (Exception e) {
            Logger.e("dialog", "dialog dismiss error", e);
        }
    }
    // 注册到事件
    private void registerEventBus() {
        // eventBusEnabled must be set true before onActivityCreated, for example in onAttach or
        // onCreate, for registration to happen.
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

    /**
     * 设置是否支持事件操作
     *
     * @param enabled enabled
     */
    public void setEventBusEnabled(boolean enabled) {
        this.eventBusEnabled = enabled;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // immersionBar is non-null only if a subclass or initImmersionBar assigned it.
        if (immersionBar != null) {
            ImmersionBar.destroy(this);
        }
        // Goes straight to dismissDialogSafely rather than dismissLoading, so the attached and
        // finishing checks do not apply here.
        dismissDialogSafely();
        // 取消事件注册
        unregisterEventBus();
        // The returned RefWatcher watches this destroyed fragment for leaks; when it is null,
        // nothing is watched.
        com.squareup.leakcanary.RefWatcher okHttpClient = LinkManager.getHttpClient(getActivity());
        if (okHttpClient != null) {
            okHttpClient.watch(this);
        }
    }

    /**
     * 是否跳过初始化
     */
    protected boolean shouldSkipInit() {
        return false;
    }


    /**
     * 布局资源ID
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化View
     */
    protected abstract void initView();


    /**
     * Empty by default, so subclasses override it only when they need listeners.
     */
    protected void initListeners() {

    }

    /**
     * 数据初始化
     */
    public abstract void initData();

    /**
     * view 初始化，绑定事件设置
     */
    public abstract void initEvents();
}
