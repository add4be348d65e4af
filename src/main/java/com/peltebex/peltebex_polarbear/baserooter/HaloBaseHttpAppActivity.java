/*
 * Gives HTTP-backed screens a shared base. It finds the standard top-bar views and the
 * StateLayout, styles the status bar through ImmersionBar, and turns request callbacks into
 * toasts, StateLayout pages and closed dialogs. requestNetData is the one reload hook: onCreate,
 * the StateLayout retry button, onHLRefresh and a matching activity result all call it, and
 * subclasses override it. On each onResume the login state is compared with the last value seen,
 * and a change fires onLoginStatusChanged and then a reload. The transparent dialog and the
 * countdown timer are released when a request fails and in onDestroy.
 */
package com.peltebex.peltebex_polarbear.baserooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.baserooter.login.LoginActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.callback.RequestCallback;
import com.umeng.analytics.MobclickAgent;

import library.base.topparent.BaseHttpAppActivity;
import library.manager.LoginState;

public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {
    /**
     * Each showLoadingDialog call replaces this with a new dialog. hideLoadingDialog dismisses it
     * but leaves the reference in place.
     */
    public LayoutDialog mLoadingDialog;
    /**
     * Non-null only while the transparent dialog is up, because hideTranLoadingDialog dismisses it
     * and sets it back to null.
     */
    public LayoutDialog mTransparentDialog;
    public ImageView mTopBarBack;
    public TextView mTopBarLeftTitle;
    public TextView mTopBarCenterTitle;
    public TextView mTopBarRightTitle;
    public ImageView mTopBarRightImage;

    public View mDecorView;
    public ImmersionBar mImmersionBar;
    public StateLayout mStateLayout;
    /**
     * Strip that initLayoutTag adds above the page content. It stays null when immersion or the
     * white title bar is switched off.
     */
    public View immersiveView;

    /**
     * onResume compares this with LoginState on every resume and treats -1 as not yet recorded.
     * initLoginStatus seeds it from LoginState.getInvalidState().
     */
    private int login_status;//登录的状态

    /**
     * Never created in this class, which only cancels it, on request failure and in onDestroy.
     */
    public CountDownTimer mCountDownTimer;

    /**
     * Set by a login-state change or by needRefresh. The next onResume clears it and calls
     * onHLRefresh once.
     */
    private boolean hl_need_refresh = false;//登录状态变化后需要刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNetData();
        // Seeds login_status so that onResume can tell a first reading from a real change.
        initLoginStatus();
    }

    /**
     * Walks from the decor view to its first child, then to android.R.id.content, then to that
     * view's first child, which is the root of the page layout. getChildAt returns null if the
     * content holder has no child yet.
     */
    private ViewGroup getContentView() {
        ViewGroup rootView = (ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        ViewGroup contentView = (ViewGroup) rootView.findViewById(android.R.id.content);
        return (ViewGroup) contentView.getChildAt(0);
    }


    /**
     * 设置沉浸式背景颜色
     *
     * @param colorId
     */
    public void setImmersiveColor(@ColorRes int colorId) {
        // Precondition: initLayoutTag must already have created immersiveView. The colour is a
        // resource id, resolved for this context through ContextCompat.
        immersiveView.setBackgroundColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    public void initLayoutTag() {
        // The white status strip is built only when isImmersionBarEnabled and isSetWhiteTitleBar
        // both return true. A subclass switches either one off by overriding it.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
            if (isSetWhiteTitleBar()) {
                //设置普通页面沉浸式效果 , 白色标题栏
                ViewGroup contentView = getContentView();
                if (contentView != null) {
                    immersiveView = new View(this);
                    // -1 is MATCH_PARENT. The height starts at 0, and ImmersionBar.setTitleBar
                    // below grows it by the status bar height.
                    immersiveView.setLayoutParams(new ViewGroup.LayoutParams(-1, 0));
                    setImmersiveColor(R.color.white);
                    // Index 0 puts the strip above everything else in the page root.
                    contentView.addView(immersiveView, 0);
                    if (immersiveView != null)
                        ImmersionBar.setTitleBar(this, immersiveView);
                }
            }
        }
        // Views are looked up across the whole decor view, so each is null when the layout lacks
        // that id. The set...Text methods below need the matching view to exist.
        mDecorView = getWindow().getDecorView();
        mStateLayout = ViewFinder.findView(mDecorView, R.id.mStateLayout);
        //初始化statelayout
        initStateLayout();
        mTopBarBack = ViewFinder.findView(mDecorView, R.id.topBarBack);
        if (mTopBarBack != null) {
            // The back arrow calls finish, so it also gets the keyboard hiding and the slide
            // transition done in finish().
            mTopBarBack.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });
        }

        mTopBarLeftTitle = ViewFinder.findView(mDecorView, R.id.topBarLeftTitle);
        mTopBarCenterTitle = ViewFinder.findView(mDecorView, R.id.topBarCenterTitle);
        mTopBarRightTitle = ViewFinder.findView(mDecorView, R.id.topBarRightTitle);
        mTopBarRightImage = ViewFinder.findView(mDecorView, R.id.topBarRightImage);
    }

    /**
     * 默认设置白色标题栏
     */
    protected boolean isSetWhiteTitleBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // Only initImmersionBar sets mImmersionBar, so with immersion disabled the status bar is
        // left as it is. With it enabled, the status bar gets dark font.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(true).navigationBarWithKitkatEnable(false).init();
        }
    }

    @Override
    protected void setNavigationBar() {
        // ImmersionBar is re-initialised with navigationBarEnable(false) only when the device has
        // a navigation bar.
        if (mImmersionBar != null)
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarEnable(false).init();
            }
    }

    /**
     * 获取登录的状态
     */
    private void initLoginStatus() {
        login_status = LoginState.getInvalidState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A subclass returning true gets a full-screen page with the bars hidden, and this is
        // applied again on every resume.
        if (hideNavigationBar()) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            immersionBar
                    .fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        // Example: if the stored value is -1, this resume only records the current state and
        // requests nothing. If a later resume reads a different state, hl_need_refresh is set,
        // onLoginStatusChanged runs, and the block below reloads through onHLRefresh.
        if (login_status == -1) {//没有数值，直接赋值
            login_status = LoginState.getLoginState();
        } else {//有原来的值
            if (login_status != LoginState.getLoginState()) {
                login_status = LoginState.getLoginState();
                hl_need_refresh = true;
                onLoginStatusChanged();
            }
        }
        // Also consumes a flag set earlier by needRefresh, so a page can ask to reload when it
        // next comes to the front.
        if (hl_need_refresh) {
            hl_need_refresh = false;
            onHLRefresh();
        }
    }

    /**
     * Hook that runs before the reload when the login state changed between resumes. It is empty
     * by default.
     */
    protected void onLoginStatusChanged() {

    }

    /**
     * The default reload just repeats requestNetData. Override this to change what a login change
     * or needRefresh triggers.
     */
    public void onHLRefresh() {
        requestNetData();
    }

    /**
     * Only sets the flag. The reload happens at the next onResume, not now.
     */
    public void needRefresh() {
        hl_need_refresh = true;
    }

    protected boolean hideNavigationBar() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        // Stored so that setStatusBar and setNavigationBar configure the same ImmersionBar
        // instance.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 初始化 StateLayout
     */
    protected void initStateLayout() {
        if (mStateLayout != null) {
            mStateLayout.setUseAnimation(false);
            // The retry button on the error page reloads through requestNetData. The login button
            // opens the quick-login flow for this activity.
            mStateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    requestNetData();
                }

                @Override
                public void onLoginClick() {
                    //登录
                    LoginLauncher.getInstance().launchQuickLogin(HaloBaseHttpAppActivity.this);
                }
            });
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    public Context getContext() {
        return this;
    }

    /**
     * 请求数据 需要子类自己重写
     */
    public void requestNetData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestSuccess(final String requestCode_url, int statusCode, String responseString, BaseHaloBean entity) {
        // Reports only responses whose entity has data_from 5006, with a no-network toast, and
        // never while the activity is finishing. All other success handling is left to subclasses.
        if (entity != null && 5006 == entity.data_from && !isFinishing()) {
            ToastUtil.show(this, "暂无网络，检查网络!");
        }
    }

    @Override
    public void onRequestFailed(String requestCode_url, int statusCode, String responseString, BaseHaloBean entity) {
        // Steps in order: the content view is shown, showErrorTip closes the dialogs and shows the
        // toast, the no-network page replaces the content, and finally the countdown is cancelled.
        showContentView();
        showErrorTip(statusCode, responseString);
        showNetErrorView();
        stopCountTimer();
    }

    private void stopCountTimer() {
        // The timer is cancelled, but the field keeps its reference.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * @param errorCode
     * @param error_msg 处理loginfail
     */
    @Override
    public void onRequestForLogin(String requestCode_url, int errorCode, String error_msg) {
        // -1003 is the only code routed to onTokenTimeOut. Any other login error is only logged
        // under the http tag.
        if (errorCode == -1003) {
            onTokenTimeOut(requestCode_url, errorCode, error_msg);
        } else {
            Logger.e("http", "loginErrorCode:" + errorCode + "|" + error_msg);
        }
    }

    protected void onTokenTimeOut(String requestCode_url, int errorCode, String error_msg) {
        // Shows the toast, re-initialises the app services, opens quick login, and then shows the
        // not-logged-in page when a StateLayout exists.
        showErrorTip(errorCode, error_msg);
        AppInitializer.initAppServices(HaloBaseHttpAppActivity.this);
        LoginLauncher.getInstance().launchQuickLogin(this);
        if (mStateLayout != null) {
            showLoginView();
        }
    }

    /**
     * 启动登陆
     */
    public void startLogin() {
        Intent login = new Intent(this, LoginActivity.class);
        // Passes this activity's Class object under the key tag_class; Intent accepts it as a
        // Serializable extra.
        login.putExtra("tag_class", getClass());
        startActivity(login);
    }

    /**
     * 错误提示
     *
     * @param statusCode
     * @param error_msg
     */
    public void showErrorTip(int statusCode, String error_msg) {
        // The progress and transparent dialogs are closed before any toast is shown.
        hideProgressDialog();
        hideTranLoadingDialog();
        // -1001 and -1002 get fixed messages from string resources. Any other code shows error_msg
        // as given, and concatenating with an empty string turns a null message into the text
        // null.
        if (statusCode == -1001) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (statusCode == -1002) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, "" + error_msg);
        }
    }

    /**
     * 显示没有网络的页面
     */
    public void showNetErrorView() {
        if (mStateLayout != null) {
            mStateLayout.showNoNetworkView();
        }
    }

    public void setTopBarCenterTitleText(String text) {
        // Empty or null text is ignored and the current title stays. The topBarCenterTitle view
        // must exist in the layout.
        if (!TextUtils.isEmpty(text)) {
            mTopBarCenterTitle.setText(text);
        }
    }

    public void setmTopBarRightTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTopBarRightTitle.setText(text);
        }
    }

    public void setmTopBarRightTitleTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything it cannot parse.
            mTopBarRightTitle.setTextColor(Color.parseColor(color));
        }
    }

    public void setmTopBarRightTitleOnClickListener(View.OnClickListener listener) {
        // There is no null check, so the layout must contain topBarRightTitle.
        mTopBarRightTitle.setOnClickListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exact pair of request code 4096 and result code 8192 triggers a reload. Any
        // other result only goes to super.
        if (requestCode == 4096 && resultCode == 8192) {
            requestNetData();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImmersionBar.with(this).init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from ticking into a destroyed activity.
        stopCountTimer();
        hideProgressDialog();
        hideTranLoadingDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish: any open keyboard is hidden, and overridePendingTransition,
        // called right after finish, sets the slide_in_from_left and slide_out_to_right pair for
        // this close.
        hideSoftKeyBoard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public void showLoadingDialog() {
        // No dialog is created once the activity is finishing, since showing a window on a
        // finishing activity can fail.
        if (!isFinishing()) {
            // Any dialog still showing is dismissed before the field is replaced.
            hideLoadingDialog();
            mLoadingDialog = new LayoutDialog(this, R.layout.layout_loading_dialog);
            mLoadingDialog.showFullScreen(false, 0, true, false, false);
        }
    }

    public void hideLoadingDialog() {
        // Dismisses without clearing the field, and does nothing at all while the activity is
        // finishing.
        if (!isFinishing() && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showTranLoadingDialog() {
        // This overload uses the cancelable variant of LayoutDialog. The overload below passes the
        // caller's cancelable flag to showWrapContent instead.
        if (!isFinishing()) {
            hideTranLoadingDialog();
            mTransparentDialog = new LayoutDialog(this, R.layout.layout_transparent_dialog);
            mTransparentDialog.showWrapContentCancelable(true, true, false, 0, false, false, Gravity.CENTER, false);
        }
    }

    public void showTranLoadingDialog(boolean cancelable) {
        if (!isFinishing()) {
            hideTranLoadingDialog();
            mTransparentDialog = new LayoutDialog(this, R.layout.layout_transparent_dialog);
            mTransparentDialog.showWrapContent(true, true, false, 0, cancelable, Gravity.CENTER, false);
        }
    }

    public void hideTranLoadingDialog() {
        // Clearing the field makes repeated calls do nothing.
        if (mTransparentDialog != null) {
            mTransparentDialog.dismiss();
            mTransparentDialog = null;
        }
    }

    /**
     * 显示网络请求的 loading页面
     */
    public void showLoadingView() {
        if (mStateLayout != null) {
            mStateLayout.showLoadingView();
        }
    }

    public void showLoginView() {
        if (mStateLayout != null) {
            // Shows the not-logged-in state inside the StateLayout, using the not_login strings
            // and the invitation_blank_icon drawable.
            mStateLayout.showEmpty(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void showNoNetworkView() {
        if (mStateLayout != null) {

            mStateLayout.showNoNetworkView();
        }
    }

    public void showEmptyView(int emptyImage, String emptyText) {
        if (mStateLayout != null) {
            mStateLayout.showEmpty(emptyText, emptyImage);
        }
    }

    public void showContentView() {
        if (mStateLayout != null) {
            mStateLayout.showContentView();
        }
    }

    // 软键盘管理类
    private InputMethodManager imm;

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {
        // Needs a focused view for its window token. With no focused view, nothing is hidden.
        View localView = getCurrentFocus();
        if (imm == null) {
            // Fetched on first use and cached in imm for later calls.
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (localView != null && imm != null) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 跳转前判断是否登录
     *
     * @param clazz
     */
    public void jumpToOtherActivity(Class<?> clazz) {
        // A logged-out user gets the login screen through startLoginForDefaultResult, and this
        // method does not open the target screen afterwards.
        if (LoginHelper.isLoggedIn()) {
            startActivity(clazz);
        } else {
            LoginActivity.startLoginForDefaultResult(this);
        }
    }

    /**
     * 设置光标及text值
     *
     * @param editText
     * @param text
     */
    public void setEditText(EditText editText, String text) {
        // Non-empty text is set and the cursor moves to its end, at index text.length(). Null or
        // empty text clears the field.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            Selection.setSelection(editText.getText(), text.length());
        } else editText.setText("");
    }

    public RequestCallback getHttpInterface() {
        // The base class already makes this a RequestCallback, so requests given this callback
        // report to onRequestSuccess, onRequestFailed and onRequestForLogin above.
        return this;
    }
}
