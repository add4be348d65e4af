/*
 * Base for the app's fragments that ties network callbacks, a StateLayout and a progress
 * CommonDialog together. Loading goes through the registerEventBus hook. That hook runs after
 * onActivityCreated, from the StateLayout retry button, from unregisterEventBus, and from
 * refreshOnResume when markPendingRefresh was called before the next onResume. Failed requests go
 * through showRequestError, which closes loading and the progress dialog before showing a toast. A
 * login error with code -1003 also calls LinkManager.initialize and sends a logout broadcast.
 * Pending HTTP requests are cancelled in onDestroyView, and releaseResources runs in onDestroy.
 */
package com.peltebex.invitation_card.baserooter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.topparent.ActivityBroadcaster;
import com.peltebex.invitation_card.baserooter.topparent.BaseHttpFragment;
import com.peltebex.invitation_card.LinkManager;

/**
 * Fragment基类：
 * 提供以下功能：
 * 1. 网络请求回调统一处理（错误提示、登录失效）
 * 2. 进度 Dialog 管理
 * 3. StateLayout管理（加载中/内容/错误状态）
 * 4. 导航（navigateTo方法）
 * 5. onResume 时按需刷新
 *
 * 继承此类的Fragment可在子类中重写：
 * - registerEventBus() - 加载数据
 * - releaseResources() - 释放资源
 */
public abstract class BaseFragment extends BaseHttpFragment {

    /** Dialog */
    public CommonDialog dialog;
    /** 进度对话框 */
    public CommonDialog progressDialog;

    /**
     * Looked up by id in initView; it stays null when the layout has no mStateLayout, and then
     * every StateLayout helper below does nothing.
     */
    public StateLayout stateLayout;
    private boolean loaded = false;
    // 标记 Content State 是否已经显示
    private boolean contentShown = false;
    // 标记是否需要在 onResume 时刷新
    private boolean pendingRefresh = false;

    /**
     * Triggers the first load: registerEventBus runs once here, after the superclass has handled
     * onActivityCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载数据
        registerEventBus();
    }

    /**
     * 跳转方法，如果是当前Activity子类的跳转，可以统一一些转场动画等
     */
    @Override
    public void navigateTo(Class<?> destination) {
        // getActivity() is not checked for null, so this must only be called while the fragment is
        // attached.
        super.navigateTo(destination);
        // 从右侧滑入、向左侧滑出的转场动画
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData() {
    }

    /**
     * 重新加载数据
     */
    public void unregisterEventBus() {
        // Delegates to registerEventBus, so it reloads in the same way as the first load.
        registerEventBus();
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initView() {
        // getView() is non-null only between onCreateView and onDestroyView, so initView must be
        // called within that window.
        stateLayout = getView().findViewById(R.id.mStateLayout);
        initStateLayout();
    }

    private void initStateLayout() {
        if (stateLayout != null) {
            // With animation off, switches between loading, content and error states take effect
            // immediately.
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // The retry action on an error state reruns the same load hook used for the
                    // first load.
                    registerEventBus();
                }

                @Override
                public void onLoginClick() {
                    LinkManager.initialize(getActivity());
                }
            });
        }

    }

    /**
     * 加载数据，子类按需重写
     */
    public void registerEventBus() {
    }

    /**
     * 释放资源，在 onDestroy 中调用，子类按需重写
     */
    public void releaseResources() {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestSuccess(String type, int requestCode, String message, BaseHaloBean result) {
        if (result != null) {
            // Only a result whose data_from equals 5006 leads to a toast; otherwise the
            // StateLayout and dialogs are left for the subclass to update.
            if (5006 == result.data_from) {
                ToastUtil.show(getActivity(), "暂无网络，检查网络!");
            }
        }
    }

    @Override
    public void onRequestFailed(String type, int requestCode, String message, BaseHaloBean result) {
        // showRequestError already dismisses loading and the progress dialog; hideLoading then
        // switches the StateLayout back to its content view.
        showRequestError(requestCode, message);
        hideLoading();
    }

    /**
     * 请求error提示统一管理
     */
    public void showRequestError(int requestCode, String message) {
        dismissLoading();
        dismissProgressDialog();
        // Example: -1001 shows no_network_please_check, -1002 shows load_too_long_toast_check, and
        // any other code shows message itself. A null message is shown as the text "null" because
        // of the string concatenation.
        if (requestCode == -1001) {

            ToastUtil.show(getActivity(), LinkManager.getAppContext().getString(R.string.no_network_please_check));
        } else if (requestCode == -1002) {
            ToastUtil.show(getActivity(), LinkManager.getAppContext().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(getActivity(), message + "");
        }
    }

    @Override
    public void onRequestForLogin(String tag, int loginErrorCode, String loginErrorHaloMsg) {
        // Only -1003 is treated as a lost login; any other code is only logged under the "http"
        // tag, with nothing shown to the user.
        if (loginErrorCode == -1003) {
            handleLoginError(tag, loginErrorCode, loginErrorHaloMsg);
        } else {
            Logger.e("http", "loginErrorCode:" + loginErrorCode + "|" + loginErrorHaloMsg);
        }
    }

    /**
     * 登录失效回调，子类可以重写此方法来处理不同的逻辑
     */
    protected void handleLoginError(String tag, int loginErrorCode, String loginErrorHaloMsg) {
        // Because -1003 matches neither special code in showRequestError, the toast shows
        // loginErrorHaloMsg itself.
        showRequestError(loginErrorCode, loginErrorHaloMsg);
        LinkManager.initialize(getActivity());
        ActivityBroadcaster.getInstance().sendLogoutBroadcast(getActivity());
        if (stateLayout != null) {
            clearStateLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消HTTP请求
        HttpRequestManager.getInstance(getActivity()).cancelRequests(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放资源，回收内存
        releaseResources();
    }

    // ==================== StateLayout 辅助方法 ====================

    /**
     * 登录失效时重置 StateLayout，默认不做处理
     */
    public void clearStateLayout() {
        if (stateLayout != null) {
        }
    }

    /**
     * 显示内容状态 - 请求成功时调用
     */
    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
            // contentShown is set only here and never cleared in this class, so isContentShown
            // stays true after the first showContent even if an error state is shown later.
            contentShown = true;
        }
    }

    /**
     * 显示加载状态 - 请求开始时调用
     */
    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    /**
     * 显示错误状态 - 请求失败时调用
     */
    public void showErrorState(int errorCode, String message) {
        if (stateLayout != null) {
            // errorCode is not used; every error shows message with the ico_nodata drawable.
            stateLayout.showErrorView(message, R.drawable.ico_nodata);
        }
    }

    /**
     * 隐藏加载状态 - 请求失败时调用
     */
    public void hideLoading() {
        if (stateLayout != null) {
            // Leaves the loading state by switching to the content view; StateLayout has no
            // separate hidden state here.
            stateLayout.showContentView();
        }
    }

    // ==================== Dialog/Progress 辅助方法 ====================

    /**
     * 显示进度对话框 - 不可触摸外部关闭、不可返回键关闭
     */
    public void showProgressDialog() {
        // These guards avoid creating a dialog on a detached fragment or on a finishing activity.
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Closing any earlier dialog first means progressDialog refers to at most one shown
        // dialog.
        dismissProgressDialog();
        progressDialog = new CommonDialog(getActivity(), R.layout.layout_transparent_dialog);
        // Wrap-width, full-height, centred transparent layout with no dimmed background; neither a
        // touch outside nor the back key closes it.
        progressDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setBlackBackground(false)
                .show();
    }

    /**
     * 显示进度对话框 - 可自定义是否可关闭
     */
    public void showProgressDialog(boolean cancelable) {
        // Same as showProgressDialog(), except that cancelable decides both outside-touch and
        // back-key dismissal.
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        dismissProgressDialog();
        progressDialog = new CommonDialog(getActivity(), R.layout.layout_transparent_dialog);
        progressDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setCanceledOnTouchOutside(cancelable)
                .setCancelable(cancelable)
                .setGravity(Gravity.CENTER)
                .setBlackBackground(false)
                .show();
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgressDialog() {
        if (!isAdded()) return;
        if (getActivity() == null) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared after dismiss so that a second call does nothing and a later show never
            // dismisses the same dialog twice.
            progressDialog = null;
        }
    }

    /**
     * 是否已显示内容
     */
    public boolean isContentShown() {
        return contentShown;
    }

    // ==================== onResume 刷新 ====================

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshOnResume runs, so one mark gives exactly one refresh,
        // and a mark made during that refresh schedules another for the next onResume.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshOnResume();
        }
    }

    /**
     * onResume 时需要刷新时调用此方法
     * 子类也可以直接重写此方法来自定义刷新逻辑
     */
    public void refreshOnResume() {
        // 触发重新加载数据
        registerEventBus();
    }

    /**
     * 标记需要在 onResume 时刷新
     */
    public void markPendingRefresh() {
        // Takes effect at the next onResume; calling it several times before then still yields a
        // single refresh.
        this.pendingRefresh = true;
    }

}
