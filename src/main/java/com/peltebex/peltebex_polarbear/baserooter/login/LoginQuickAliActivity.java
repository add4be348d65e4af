/*
 * Starts the operator's one-click sign-in as soon as the screen initializes; setView sets no
 * layout of its own. A success token is posted to the backend, with this activity as the response
 * callback, and only an iRet of "1" in onRequestSuccess completes the login. Every other branch
 * calls openCodeLogin, which hands the saved target intent to the code login and closes this
 * screen. The target intent travels as the "targetIntent" extra from startWithTarget to wherever
 * the login ends.
 */
package com.peltebex.peltebex_polarbear.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserLoginBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginHelper;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;

import org.json.JSONObject;

import library.http.HaloHttpClient;

/**
 * One-click login: the operator's sign-in SDK shows its own page and hands back a token for this
 * phone's number, which the backend turns into a login. Any other outcome goes on to the phone
 * and code login.
 */
public class LoginQuickAliActivity extends HaloBaseHttpAppActivity {
    private static final String REQUEST_QUICK_LOGIN = "request_quick_login";
    private static final String APP_ID = "YOUR_CMIC_APP_ID";
    private static final String APP_KEY = "YOUR_CMIC_APP_KEY";

    public static void startWithTarget(Context context, Intent intent) {
        Intent starter = new Intent(context, LoginQuickAliActivity.class);
        // intent, when given, is the screen to open after login; with null, a successful login
        // opens the home page. The slide animation is applied only when context is an Activity,
        // since only an Activity has a transition to override.
        if (intent != null) {
            starter.putExtra("targetIntent", intent);
        }
        context.startActivity(starter);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        AuthnHelper.getInstance(this).loginAuth(APP_ID, APP_KEY, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                // "103000" is the SDK's success code; cancel, "other number" and errors all lead to
                // the phone and code login.
                if ("103000".equals(json.optString("resultCode"))) {
                    HLRequestParamsEntity params = new HLRequestParamsEntity().add("token", json.optString("token")).build();
                    // This activity is passed as the callback, so the backend's answer comes back
                    // through onRequestSuccess or onRequestFailed.
                    HaloHttpClient.getInstance(LoginQuickAliActivity.this).sendRequest(2002, 4002, REQUEST_QUICK_LOGIN, params,
                            AppConfig.bearQuickLoginUrl, UserLoginBean.class, LoginQuickAliActivity.this);
                } else {
                    openCodeLogin();
                }
            }
        });
    }

    private void openCodeLogin() {
        // The extra may be absent, and a null target is then handed to the launcher as it is;
        // finish removes this screen from the back stack.
        LoginLauncher.getInstance().launchLoginWithIntent(this, (Intent) getIntent().getParcelableExtra("targetIntent"));
        finish();
    }

    @Override
    public void onRequestSuccess(String requestTag, int resultCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, resultCode, msg, baseHaloBean);
        // The backend's iRet decides the outcome: anything but "1" shows the server's info text
        // and falls back to the code login.
        if ("1".equals(baseHaloBean.iRet)) {
            LoginHelper.saveLoginInfo(this, (UserLoginBean) baseHaloBean);
            Intent target = getIntent().getParcelableExtra("targetIntent");
            if (target != null) {
                startActivity(target);
            } else {
                HomePageActivity.start2(this);
            }
            finish();
        } else {
            ToastUtil.show(this, baseHaloBean.info);
            openCodeLogin();
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int resultCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, resultCode, msg, baseHaloBean);
        // A failed request takes the same fallback as a token the backend rejected.
        openCodeLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The launcher's quick-login flag is cleared on every way out, success or fallback, since
        // each of them ends in finish.
        LoginLauncher.getInstance().resetQuickLoginFlag();
    }
}
