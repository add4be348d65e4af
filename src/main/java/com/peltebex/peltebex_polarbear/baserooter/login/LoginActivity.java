/*
 * Runs a phone-number and SMS-code login screen. Static launchers open it with a slide animation,
 * optionally carrying a target Intent or a request code. initView binds the views and routes
 * clicks to onClick, and initData sets up a 60-second resend countdown and a text watcher that
 * dims or enables the submit button. Both requests validate input, are sent through HaloHttpClient
 * under a string tag, and come back to onRequestSuccess or onRequestFailed, which branch on that
 * tag. A successful login saves the user, opens the target screen or the home page and finishes;
 * onDestroy cancels the timer and resets the login flag.
 */
package com.peltebex.peltebex_polarbear.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.VerCodeBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.PushManager;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;
import com.peltebex.peltebex_polarbear.manager.AddressCache;
import com.peltebex.peltebex_polarbear.manager.CrashReportHelper;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.urlswitcher.UrlSwitcherDialog;
import library.http.HaloHttpClient;
import library.http.HttpRequestHelper;
import library.util.regex.RegexUtil;

public class LoginActivity extends HaloBaseHttpAppActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Tags passed to sendRequest and matched in the response handlers to tell the two replies
     * apart; they are switch case labels, so they must stay distinct compile-time constants.
     */
    private static final String REQUEST_VERCODE = "request_vercode";
    private static final String REQUEST_LOGIN = "request_login";
    private static final String EMPTY_VALUE = "";
    private EditText verCodeEdit;
    private EditText phoneEdit;
    private TextView submitView;
    private TextView agreementView;
    /**
     * Set only when a login reply has iRet "1".
     */
    private UserLoginBean userLoginBean;
    private LinearLayout mainLayout;
    private TextView verCodeButton;
    /**
     * Created in initData and nulled in onDestroy; the response handlers check it for null before
     * calling onFinish.
     */
    private CountDownTimer countDownTimer;
    /**
     * Time of the last recorded title tap; it starts at zero, so the first tap is always more than
     * 2 s later and only records the time.
     */
    private long lastTitleClickTime;

    /**
     * Passes no target intent, so a successful login falls back to the home page.
     */
    public static void startLogin2(Context context) {
        startLoginWithIntent(context, null);
    }

    /**
     * The wrapped intent is read back as "targetIntent" after login succeeds; the animation is
     * applied only when the context is an Activity, because overridePendingTransition belongs to
     * Activity.
     */
    public static void startLoginWithIntent(Context context, Intent intent) {
        Intent intentStart = new Intent(context, LoginActivity.class);
        if (intent != null) {
            intentStart.putExtra("targetIntent", intent);
        }
        context.startActivity(intentStart);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The request code is both put in the extras and passed to startActivityForResult, so any
     * result goes to the caller's onActivityResult.
     */
    public static void startLoginForResult(Activity context, int requestCode) {
        Intent intentStart = new Intent(context, LoginActivity.class);
        intentStart.putExtra("request_code", requestCode);
        context.startActivityForResult(intentStart, requestCode);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same as startLoginForResult, but with the fixed request code 4116.
     */
    public static void startLoginForDefaultResult(Activity context) {
        Intent intentStart = new Intent(context, LoginActivity.class);
        intentStart.putExtra("request_code", 4116);
        context.startActivityForResult(intentStart, 4116);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The result is delivered to the fragment, and no request_code extra is added; getActivity()
     * must be non-null, so the fragment has to be attached.
     */
    public static void startLoginFromFragment(Fragment context) {
        Intent intentStart = new Intent(context.getActivity(), LoginActivity.class);
        context.startActivityForResult(intentStart, 4116);
        context.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Every findViewById in initView depends on the ids in this layout.
     */
    @Override public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_code);
    }

    @Override protected void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    @Override protected void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume");
    }

    @Override public void initView() {
        super.initView();
        verCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        submitView = (TextView) findViewById(R.id.tv_submit);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        verCodeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // 计算一个高度
        int screenHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusBarHeight(this) - ScreenUtil.dp2px(this, 48.0F);
        // The main layout fills the space below the status bar and a 48dp bar; for example, with a
        // 1920 px screen, a 72 px status bar and 48dp = 144 px at density 3, the height is 1704
        // px.
        mainLayout.getLayoutParams().height = screenHeight;
        // The title stays hidden unless setupTopBarTitle shows it again in initData.
        findViewById(R.id.frameTitle).setVisibility(View.INVISIBLE);
    }

    /**
     * The base class handles the click first, and then this method dispatches on the view id.
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agreement:
                BridgeWebViewNavigationBarActivity.openNavigationBar(this, "http://images.app.example/college/html/agreement.html", "北极熊注册服务条款");
                break;
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_submit:
                requestLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the title bar labelled by releaseMode, and opens the URL switcher dialog on a second
     * title tap within 2 s.
     */
    private void setupTopBarTitle() {
        findViewById(R.id.frameTitle).setVisibility(View.VISIBLE);
        if (AppConfig.releaseMode) {
            setTopBarCenterTitleText("测试包 - 正式环境");
        } else {
            setTopBarCenterTitleText("测试包 - 测试环境");
        }
        findViewById(R.id.topBarCenterTitle).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Example: a tap at 10000 ms records the time; a tap at 11500 ms (1500 ≤ 2000)
                // opens the dialog; the time is not updated on that branch, so another tap before
                // 12000 ms opens it again.
                if ((System.currentTimeMillis() - lastTitleClickTime) > 2000) {
                    lastTitleClickTime = System.currentTimeMillis();
                } else {
                    UrlSwitcherDialog.newInstance().show(getActivity().getFragmentManager(), "BaseUrlDialog");
                }
            }
        });
    }

    /**
     * Relies on the views bound in initView being non-null.
     */
    @Override public void initData() {
        super.initData();

        if (!AppConfig.trackingEnabled) {
            setupTopBarTitle();
        }

        // Runs for 60000 ms with a 1000 ms tick; the label shows whole seconds left, e.g. 45300 ms
        // left gives "45s重新获取" by integer division.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                verCodeButton.setText((millisUntilFinished / 1000) + "s重新获取");
            }

            // Also called directly by the response handlers to end the lockout early; there,
            // cancel() stops the timer that is still running. The gravity reverts from the CENTER
            // set in requestVerCode.
            @Override public void onFinish() {
                verCodeButton.setText("获取验证码");
                verCodeButton.setGravity(Gravity.RIGHT);
                verCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };

        // One watcher serves both fields and rereads both texts on every change, whichever field
        // changed.
        TextWatcher editWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneEdit.getText().toString().trim();
                // Valid phone and non-empty code: submit is clickable at full alpha. Valid phone
                // and empty code: not clickable, alpha 0.5. Invalid phone: only the alpha drops,
                // and clickability is left as it was; requestLogin still validates through
                // buildLoginParams.
                if (!TextUtils.isEmpty(phone) && RegexUtil.isMobile(phone)) {
                    verCodeButton.setAlpha(1f);
                    String verCode = verCodeEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(verCode)) {
                        submitView.setClickable(true);
                        submitView.setAlpha(1);
                    } else {
                        submitView.setClickable(false);
                        submitView.setAlpha(0.5f);
                    }
                } else {
                    submitView.setAlpha(0.5f);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        };
        phoneEdit.addTextChangedListener(editWatcher);
        verCodeEdit.addTextChangedListener(editWatcher);
    }

    /**
     * Returns null after showing a toast when the phone is empty or fails RegexUtil.isMobile;
     * callers must check for null before sending.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!RegexUtil.isMobile(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        paramsEntity.add("phone", phone);
        paramsEntity.add("type", "login");
        return paramsEntity.build();
    }

    /**
     * The button is locked, the phone field disabled and the countdown started before the request
     * is sent, so the response handlers must unlock them through onFinish when the request fails.
     */
    private void requestVerCode() {
        HLRequestParamsEntity mapParams = buildPhoneParams();
        if (mapParams == null) return;
        verCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        verCodeButton.setGravity(Gravity.CENTER);
        verCodeButton.setClickable(false);
        // Shows the label at once, before the first tick arrives.
        verCodeButton.setText("60s重新获取");
        phoneEdit.setEnabled(false);
        countDownTimer.start();
        HaloHttpClient.getInstance(this)
                .sendRequest(2002, 4002, REQUEST_VERCODE, mapParams,
                        AppConfig.phoneCodeUrl, VerCodeBean.class, this);
    }

    /**
     * Phone validation runs first, with its own toasts, and only then is the code checked; either
     * check failing returns null.
     */
    private HLRequestParamsEntity buildLoginParams() {
        HLRequestParamsEntity paramsEntity = buildPhoneParams();
        if (paramsEntity == null) return null;
        String code = verCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }
        paramsEntity.add("code", code);
        return paramsEntity.build();
    }

    /**
     * The progress dialog appears only after validation passes, and both response handlers hide it
     * for the login tag.
     */
    private void requestLogin() {
        HLRequestParamsEntity mapParams = buildLoginParams();
        if (mapParams == null) return;
        showProgressDialog("登录，请稍等...");
        HaloHttpClient.getInstance(this)
                .sendRequest(2002, 4002, REQUEST_LOGIN, mapParams,
                        AppConfig.bearLoginUrl, UserLoginBean.class, this);
    }

    /**
     * A String switch throws NullPointerException on a null tag. Reaching here does not mean the
     * server accepted the request: iRet "1" marks acceptance, and otherwise info is shown.
     */
    @Override public void onRequestSuccess(String requestTag, int resultCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, resultCode, msg, baseHaloBean);
        switch (requestTag) {
            case REQUEST_VERCODE:
                // A rejected code request ends the countdown at once, so the user can retry
                // without waiting 60 s.
                if (!baseHaloBean.iRet.equals("1")) {
                    if (countDownTimer != null) countDownTimer.onFinish();
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case REQUEST_LOGIN:
                hideProgressDialog();
                if (baseHaloBean.iRet.equals("1")) {
                    // The cast matches UserLoginBean.class, which requestLogin passes as the
                    // response type.
                    userLoginBean = (UserLoginBean) baseHaloBean;
                    ToastUtil.show(this, "登录成功");
                    // Login info is saved and the city code is stored in both places before moving
                    // to the requested screen (the home page when none was given) and finishing.
                    LoginHelper.saveLoginInfo(getContext(), userLoginBean);
                    HttpRequestHelper.setLocationCode(this, userLoginBean.data.user.city);
                    AddressCache.put("hladcode", userLoginBean.data.user.city);
                    PushManager.setEmptyTags(this);
                    CrashReportHelper.reportCrash(this);
                    // Present only when the screen was started through startLoginWithIntent with a
                    // non-null intent.
                    Intent target = getIntent().getParcelableExtra("targetIntent");
                    if (target != null) {
                        startActivity(target);
                    } else {
                        // 跳转APP首页
                        HomePageActivity.start2(this);
                    }
                    finish();
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * For the code request, the countdown ends so the button and phone field unlock; for login,
     * the dialog is hidden. equals on the constant tolerates a null tag here, unlike the switch in
     * onRequestSuccess.
     */
    @Override public void onRequestFailed(String requestTag, int resultCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, resultCode, msg, baseHaloBean);
        if (REQUEST_VERCODE.equals(requestTag)) {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        } else if (REQUEST_LOGIN.equals(requestTag)) {
            hideProgressDialog();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cancelling stops further ticks from writing to the button after destroy, and nulling makes
     * the handlers' null checks skip onFinish; resetLoginFlag runs on every destroy, whether or
     * not login succeeded.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LoginLauncher.getInstance().resetLoginFlag();
    }
}
