/*
 * Base fragment for screens that load data over HTTP. It finds a StateLayout in the fragment view
 * and switches it between loading, content, empty, error, failed and not-logged-in views. It turns
 * request callbacks into toasts and state changes, and it manages two replaceable dialogs. On a
 * not-logged-in error it starts quick login. unregisterEventBus is an empty hook that the
 * lifecycle, the state layout's refresh button, dismissProgressDialog and the reload-on-resume
 * flag all call into, and BaseListFragment overrides it to reset its list.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HttpRequestManager;
import library.base.topparent.BaseHttpFragment;
import library.http.HttpRequestHelper;

public abstract class BaseHaloFragment extends BaseHttpFragment {
    /**
     * Stays null until initLayoutTag finds R.id.mStateLayout. Every state method null-checks it,
     * so in a layout without that id they all do nothing.
     */
    public StateLayout stateLayout;
    /**
     * Each show call builds a new instance here. Dismissing keeps the reference, so a later
     * dismiss reaches the same dialog again.
     */
    public LayoutDialog loadingDialog;
    public LayoutDialog transparentDialog;
    private boolean initialized = false;
    /**
     * Becomes true the first time showContent reaches a non-null stateLayout, and nothing in this
     * class sets it back.
     */
    private boolean contentShown = false;
    /**
     * Set by requestReloadOnResume and consumed by the next onResume.
     */
    private boolean reloadOnResume = false;
    /**
     * Left for subclasses to assign; onDestroy cancels it if it is non-null.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the unregisterEventBus hook once the activity exists. Here that does nothing, but
        // in BaseListFragment it resets the page index and clears the items.
        unregisterEventBus();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void startActivity2(Class<?> activityClass) {
        super.startActivity2(activityClass);
        // The slide animation is applied right after the launch and needs getActivity() to be
        // non-null.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    public void dismissProgressDialog() {
        // Closes no dialog; it only runs the unregisterEventBus hook.
        unregisterEventBus();
    }

    @Override
    public void initLayoutTag() {
        // The lookup runs against getView(), so this must be called after the view has been
        // created.
        stateLayout = (StateLayout) ViewFinder.findView(getView(), R.id.mStateLayout);
        // Attaches the refresh and login listeners, and only if the state layout was found.
        registerEventBus();
    }

    protected void registerEventBus() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Pressing refresh on the state view re-enters the unregisterEventBus reload
                    // hook.
                    unregisterEventBus();
                }

                @Override
                public void onLoginClick() {
                    LoginLauncher.getInstance().launchQuickLogin(getActivity());
                }
            });
        }
    }

    protected void setupImmersionBar() {
        // immersionBar is inherited and may be null, in which case the status bar is left alone.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).navigationBarWithKitkatEnable(false).init();
        }
    }

    protected void refreshImmersionBar() {
        // Applies only when the device reports a navigation bar.
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            immersionBar.navigationBarEnable(false).init();
        }
    }

    @Override
    public void onRequestSuccess(String url, int load_type, String result, BaseHaloBean baseHaloBean) {
        if (baseHaloBean != null) {
            // A data_from of 5006 only shows the fixed no-network toast; a successful response
            // changes no view state here.
            if (5006 == baseHaloBean.data_from) {
                //无网络状态 检查网络
                ToastUtil.show(getActivity(), "暂无网络，检查网络!");
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int load_type, String result, BaseHaloBean baseHaloBean) {
        // The error handling closes dialogs and shows a toast first, and only then switches the
        // state layout to its failed view.
        showRequestError(load_type, result);
        showFailed();
    }

    public void showRequestError(int load_type, String result) {
        // Closes the progress, loading and transparent dialogs before the toast appears.
        hideProgressDialog();
        dismissLoadingDialog();
        dismissTransparentDialog();
        // For example, load_type -1001 toasts the no-network string resource and -1002 the
        // load-too-long one. Any other code, such as 500, toasts result as is, and a null result
        // shows as "null" because of the string concatenation.
        if (load_type == -1001) {
            ToastUtil.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (load_type == -1002) {
            ToastUtil.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(getActivity(), "" + result);
        }
    }

    @Override
    public void onRequestForLogin(String url, int loginErrorCode, String loginErrorMessage) {
        // Only -1003 counts as not logged in; every other code is just logged under the tag
        // "http".
        if (loginErrorCode == -1003) {
            handleNotLogin(url, loginErrorCode, loginErrorMessage);
        } else {
            Logger.e("http", "loginErrorCode:" + loginErrorCode + "|" + loginErrorMessage);
        }
    }

    protected void handleNotLogin(String url, int loginErrorCode, String loginErrorMessage) {
        // loginErrorCode is passed in as load_type. -1003 matches neither special case, so the
        // toast shows loginErrorMessage.
        showRequestError(loginErrorCode, loginErrorMessage);
        // App services are initialised before quick login is launched on the same activity.
        AppInitializer.initAppServices(getActivity());
        LoginLauncher.getInstance().launchQuickLogin(getActivity());

        if (stateLayout != null) {
            showNotLogin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this fragment's pending requests in both HTTP clients when the view is torn
        // down.
        HttpRequestHelper.cancelRequests(getActivity(), this);
        HttpRequestManager.getInstance(getActivity()).cancelRequests(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the release hook runs.
        cancelCountDown();
        release();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void release() {

    }

    public void showNotLogin() {
        if (stateLayout != null) {
            // Reuses the empty view with the not-login title, the icon and the tip resources.
            stateLayout.showEmpty(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void unregisterEventBus() {
    }

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
            contentShown = true;
        }
    }

    public void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmptyView();
        }
    }

    public void showErrorState(int emptyResId, String errorMessage) {
        if (stateLayout != null) {
            // Note that StateLayout takes the message first and the resource id second.
            stateLayout.showErrorView(errorMessage, emptyResId);
        }
    }

    public void showFailed() {
        if (stateLayout != null) {
            stateLayout.showFailedView();
        }
    }

    public void openIfLoggedIn(Class<?> activityClass) {
        // A logged-in user gets the slide transition through startActivity2; otherwise the default
        // login screen opens.
        if (LoginHelper.isLoggedIn()) {
            startActivity2(activityClass);
        } else {
            LoginActivity.startLoginForDefaultResult(getActivity());
        }
    }

    public void showLoadingDialog() {
        // Returns early on a detached fragment, and a finishing activity is skipped, so no dialog
        // is attached to a dying window.
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Any dialog still showing is dismissed before loadingDialog is replaced.
            dismissLoadingDialog();
            loadingDialog = new LayoutDialog(getActivity(), R.layout.layout_loading_dialog);
            // Identical to showCancelableLoadingDialog with its fourth flag fixed at false.
            loadingDialog.showFullScreen(true, R.style.CustomDialog, false, false, false);
        }
    }

    public void showCancelableLoadingDialog(boolean canCancelByTouchOutside) {
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = new LayoutDialog(getActivity(), R.layout.layout_loading_dialog);
            // The fourth showFullScreen flag comes straight from the caller.
            loadingDialog.showFullScreen(true, R.style.CustomDialog, false, canCancelByTouchOutside, false);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showTransparentDialog() {
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissTransparentDialog();
            transparentDialog = new LayoutDialog(getActivity(), R.layout.layout_transparent_dialog);
            transparentDialog.showWrapContentCancelable(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    public void dismissTransparentDialog() {
        // Unlike dismissLoadingDialog, this returns early when the fragment is not added, and it
        // nulls the field after dismissing.
        if (!isAdded()) return;
        if (getActivity() != null && !getActivity().isFinishing() && transparentDialog != null) {
            transparentDialog.dismiss();
            transparentDialog = null;
        }
    }

    public boolean isContentShown() {
        return contentShown;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // The flag is cleared before the hook runs, so a requestReloadOnResume made during the
            // reload schedules one more reload.
            reloadOnResume = false;
            reloadOnResume();
        }
    }

    public void reloadOnResume() {
        // The default reload simply re-runs the unregisterEventBus hook.
        unregisterEventBus();
    }

    public void requestReloadOnResume() {
        reloadOnResume = true;
    }
}
