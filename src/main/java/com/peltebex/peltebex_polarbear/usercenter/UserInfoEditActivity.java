/*
 * Edits a single profile field as free text. The caller passes the parameter key, a display title
 * and the current value through Intent extras. The title fills the hint, the top-bar title and the
 * empty-input toast, and the value pre-fills the editor. The top-bar submit sends the text under
 * the key to the profile URL. On success a ReportEvent is posted, which UserInfoActivity handles
 * by refetching, and this screen finishes.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.ReportEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.HaloHttpClient;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag that routes the submit response in both request callbacks.
     */
    private static final String REQUEST_LOGIN_TAG = "REQUEST_LOGIN";
    // ui
    private EditText editText;
    private ImageView clearButton;

    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_VALUE = "value";

    private String key;
    private String title;
    private String value;


    public static void start(Activity activity, String key, String title,String value) {
        Intent intent = new Intent(activity, UserInfoEditActivity.class);
        intent.putExtra(EXTRA_KEY,key);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_VALUE,value);
        // Uses the same request code, 9, and the same slide animation as UserInfoActivity.start.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info_edit);
    }

    @Override
    public void initView() {
        super.initView();
        editText = (EditText) findViewById(R.id.edit_info);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
    }

    @Override
    public void initData() {
        super.initData();
        key = getIntent().getStringExtra(EXTRA_KEY);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        value = getIntent().getStringExtra(EXTRA_VALUE);
        editText.setHint("请输入您的"+title);
        // Pre-fills the editor with the caller's value; a null extra leaves the field empty.
        editText.setText(value);
        setTopBarCenterTitleText(title);
        setmTopBarRightTitleText("提交");
    }

    @Override
    public void registerListener() {
        super.registerListener();
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submit();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the text is non-empty.
                if(!TextUtils.isEmpty(s.toString())){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Clearing the text also hides the button, through the watcher above.
                editText.setText("");
            }
        });
    }

    private void submit() {
        // TextUtils.isEmpty checks only length, so input made of spaces alone passes and is
        // submitted.
        if(TextUtils.isEmpty(editText.getText().toString())){
            ToastUtil.show(getContext(),"请输入您的"+title);
        }else{
            showTranLoadingDialog();
            HLRequestParamsEntity params = new HLRequestParamsEntity();
                // The key from the Intent becomes the parameter name, so the request carries only
                // this one field.
                params.add(key,editText.getText().toString());
            HaloHttpClient.getInstance(this).sendRequest(2004, 4002, REQUEST_LOGIN_TAG, params, AppConfig.appUserMyUrl, BaseHaloBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String TAG, int flag, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(TAG, flag, url, baseHaloBean);
        switch (TAG) {
            case REQUEST_LOGIN_TAG:
                // The dialog from submit is hidden on any success-callback response under this
                // tag. An iRet other than "1" shows the server message and keeps the screen open
                // for another try.
                hideTranLoadingDialog();
                showContentView();
                if (baseHaloBean.iRet.equals("1")) {
                    // 数据请求成功
                    EventBus.getDefault().post(new ReportEvent());
                    // The screen closes only after a successful update, once the event has been
                    // posted.
                    finish();
                } else {
                    // 错误展示
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String TAG, int flag, String url, BaseHaloBean baseHaloBean) {
        switch (TAG) {
            case REQUEST_LOGIN_TAG:
                // A submit failure shows the error tip instead of the base handling, while every
                // other tag falls through to super.
                showErrorTip(flag, url);
                break;
            default:
                super.onRequestFailed(TAG, flag, url, baseHaloBean);
                break;
        }
    }
}
