/*
 * Base for screens that make network requests and receive the results as their own
 * RequestCallback. initBaseViews sets up the immersive status bar, can insert a placeholder view
 * above the layout, and looks up the state layout and top-bar views that subclasses share.
 * refreshData is the reload hook: it runs right after creation, on state-layout retry, on one
 * particular activity result, and on resume when the login state has changed or markNeedReload was
 * called. Failed requests close progress and the loading dialog, show a toast chosen by error code
 * and end on the failed view; a -1003 login error also broadcasts a logout.
 */
package com.peltebex.invitation_card.baserooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.peltebex.invitation_card.LinkManager;
import com.peltebex.invitation_card.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.manager.LoginStateHelper;
import com.peltebex.invitation_card.baserooter.topparent.ActivityBroadcaster;
import com.peltebex.invitation_card.baserooter.topparent.BaseHttpAppActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 网络请求相关的基类
 */

public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener, RequestCallback {

    /**
     * Created only when isImmersionBarEnabled returns true, so each method that uses it checks for
     * null.
     */
    public ImmersionBar immersionBar;
    public View rootView;
    /**
     * Found by the id mStateLayout; null in layouts without it, and each show*State helper checks
     * for that.
     */
    public StateLayout stateLayout;
    // 加载 dialog
    public CommonDialog loadingDialog;
    /**
     * The one loading dialog on screen; both show methods dismiss the previous one before creating
     * a new one.
     */
    public CommonDialog transparentDialog;
    // 顶部 title view
    public ImageView backImageView;
    public TextView leftTitleView;
    public TextView centerTitleView;
    public TextView rightTitleView;
    public ImageView rightImageView;
    /**
     * The last login state seen; while it is -1, the next onResume only records the current state
     * and does not reload.
     */
    private int themeId;
    /**
     * Set by a login-state change or by markNeedReload, then consumed and cleared on the next
     * onResume.
     */
    private boolean needReload = false;
    public View statusBarView;

    private void resetEmptyState() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshData runs once super.onCreate returns, so anything it needs must be set up inside
        // super.onCreate; the theme id is recorded after it.
        refreshData();
        initThemeId();
    }

    /**
     * Walks from the decor view down to android.R.id.content and returns its first child, the root
     * of the activity's own layout; each step must be a ViewGroup.
     */
    private ViewGroup getContentGroup() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ViewGroup contentContainer = (ViewGroup) decorView.getChildAt(0);
        ViewGroup documentView = (ViewGroup) contentContainer.findViewById(android.R.id.content);
        return (ViewGroup) documentView.getChildAt(0);
    }


    /**
     * color is a color resource id resolved through ContextCompat, not an ARGB value; the call
     * does nothing until the placeholder exists.
     */
    public void setStatusBarColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    @Override
    protected void setDarkStatusBar() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    public void initBaseViews() {
        if (isImmersionBarEnabled()) {
            initImmersionBar();
            if(needStatusBarPlaceholder()){
                ViewGroup contentGroup = getContentGroup();
                if (contentGroup != null) {
                    statusBarView = new View(this);
                    // Zero height here; sizing is left to ImmersionBar.setTitleBar below.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    statusBarView.setLayoutParams(params);
                    setStatusBarColor(R.color.white);
                    // Index 0 makes the placeholder the first child of the layout root, ahead of
                    // the layout's own views.
                    contentGroup.addView(statusBarView, 0);
                    if (statusBarView != null) {
                        ImmersionBar.setTitleBar(this, statusBarView);
                    }
                }
            }
        }
        // Later lookups search the whole window, so the ids may sit anywhere in the view tree.
        rootView = getWindow().getDecorView();
        stateLayout = (StateLayout) rootView.findViewById(R.id.mStateLayout);
        initStateLayout();
        backImageView = (ImageView) rootView.findViewById(R.id.topBarBack);
        if (backImageView != null) {
            backImageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });
        }
        leftTitleView = (TextView) rootView.findViewById(R.id.topBarLeftTitle);
        centerTitleView = (TextView) rootView.findViewById(R.id.topBarCenterTitle);
        rightTitleView = (TextView) rootView.findViewById(R.id.topBarRightTitle);
        rightImageView = (ImageView) rootView.findViewById(R.id.topBarRightImage);
    }

    @Override
    protected void resetNavigationBar() {
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            immersionBar.navigationBarEnable(false).init();
        }
    }

    protected void onThemeChanged() {

    }

    protected void initThemeId() {
        themeId = LoginStateHelper.getDefaultState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Example: with themeId -1 and current state 2, 2 is stored and nothing reloads; with
        // stored 1 and current 2, 2 is stored, onThemeChanged runs and a reload follows.
        if (themeId == -1) {
            themeId = LoginStateHelper.getLoginState();
        } else if (themeId != LoginStateHelper.getLoginState()) {
            themeId = LoginStateHelper.getLoginState();
            needReload = true;
            onThemeChanged();
        }
        // Runs after onThemeChanged, so subclasses can update theme-dependent state before the
        // data reloads.
        if (needReload) {
            needReload = false;
            reload();
        }
    }

    public void reload() {
        refreshData();
    }

    public void markNeedReload() {
        needReload = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }


    /**
     * Returning false skips the immersion bar and, with it, the status-bar placeholder.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private void initStateLayout() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            // The default retry simply reruns refreshData; subclasses such as loadPage callers may
            // replace this listener.
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }

                @Override
                public void onLoginClick() {

                }
            });
        }

    }

    protected boolean needStatusBarPlaceholder(){
        return true;
    }
    /**
     * 刷新
     */
    public void refreshData() {

    }

    @Override
    public void onRequestSuccess(String api, int requestCode, String message, BaseHaloBean baseHaloBean) {
        // The only action taken on success here is a toast when data_from is 5006; all other
        // handling is left to subclasses.
        if (baseHaloBean != null) {
            if (5006 == baseHaloBean.data_from) {
                ToastUtil.show(this, "暂无网络，检查网络!");
            }
        }
    }

    @Override
    public void onRequestFailed(String api, int errorCode, String errorMessage, BaseHaloBean baseHaloBean) {
        // The final state is the failed view whenever a state layout exists, since showErrorState
        // runs last.
        showContentState();
        handleRequestError(errorCode, errorMessage);
        showErrorState();
    }

    public void handleRequestError(int errorCode, String errorMessage) {
        hideProgress();
        dismissLoadingDialog();
        // -1001 and -1002 map to string resources; any other code shows errorMessage, where + ""
        // turns a null message into the text "null".
        if (errorCode == -1001) {
            ToastUtil.show(this, LinkManager.getAppContext().getString(R.string.no_network_please_check));
        } else if (errorCode == -1002) {
            ToastUtil.show(this, LinkManager.getAppContext().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, errorMessage + "");
        }
    }

    @Override
    public void onRequestForLogin(String api, int loginErrorCode, String errorMessage) {
        // Only -1003 is treated as a login failure; any other code is only logged.
        if (loginErrorCode == -1003) {
            handleLoginError(api, loginErrorCode, errorMessage);
        } else {
            com.common.log.Logger.e("http", "loginErrorCode:" + loginErrorCode + "|" + errorMessage);
        }
    }

    protected void handleLoginError(String api, int loginErrorCode, String errorMessage) {
        // -1003 matches neither special code, so the toast shows errorMessage; LinkManager is then
        // re-initialized and a logout broadcast is sent.
        handleRequestError(loginErrorCode, errorMessage);
        LinkManager.initialize(this);
        ActivityBroadcaster.getInstance().sendLogoutBroadcast(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    public void setCenterTitle(String titleStr) {
        // A null or empty title leaves the current text; centerTitleView must have been found.
        if (!TextUtils.isEmpty(titleStr)) {
            centerTitleView.setText(titleStr);
        }
    }

    public void setRightTitle(String rightTitle) {
        if (!TextUtils.isEmpty(rightTitle)) {
            rightTitleView.setText(rightTitle);
        }
    }

    public void setRightTitleClickListener(View.OnClickListener clickListener) {
        rightTitleView.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when a child started with request code 4096 returns result code 8192.
        if (requestCode == 4096
                && resultCode == 8192) {
            refreshData();
        }
    }

    @Override
    public Object getHttpTag() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the status-bar settings with a fresh ImmersionBar builder after rotation or
        // other configuration changes.
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleans up after super.onDestroy, so a dialog still open at that point is closed here.
        hideProgress();
        dismissLoadingDialog();
    }

    public void showLoadingDialog() {
        // No dialog is shown while the activity is finishing, because its window is going away.
        if (!this.isFinishing()) {
            dismissLoadingDialog();
            transparentDialog = new CommonDialog(this, R.layout.layout_transparent_dialog);
            // Wrap-width, full-height and centered, with no window animation; neither back nor an
            // outside tap can close it.
            transparentDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setCancelable(false).setCanceledOnTouchOutside(false).setGravity(Gravity.CENTER).setWindowAnimations(0).show();
        }
    }

    public void showCancelableLoadingDialog(boolean cancelable) {
        if (!this.isFinishing()) {
            dismissLoadingDialog();
            transparentDialog = new CommonDialog(this, R.layout.layout_transparent_dialog);
            // Same dialog as showLoadingDialog, except that back and outside taps close it when
            // cancelable is true.
            transparentDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setCancelable(cancelable).setCanceledOnTouchOutside(cancelable).setGravity(Gravity.CENTER).setWindowAnimations(0).show();
        }
    }

    public void dismissLoadingDialog() {
        // The dialog is dismissed even while the activity is finishing.
        if (transparentDialog != null) {
            transparentDialog.dismiss();
            // Nulling the field makes repeated calls do nothing.
            transparentDialog = null;
        }
    }


    @Override
    public void onClick(View v) {

    }

    public void showErrorState() {
        if (stateLayout != null) {
            stateLayout.showFailedView();
        }

    }

    public void showContentState() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showLoadingState(){
        if(stateLayout != null){
            stateLayout.showLoadingView();
        }
    }


    public void showErrorMessageState(int code,String message){
        if(stateLayout != null){
            // Shows message with the ico_nodata image in the state layout.
            stateLayout.showErrorView(message, R.drawable.ico_nodata);
        }
    }

    public Context getContext() {
        return this;
    }

    public RequestCallback getRequestCallback() {
        return this;
    }
}
