/*
 * Feedback form in which the user enters a question and a phone number, then submits from the
 * top-bar button. The phone field is prefilled from the stored user info when one exists. submit
 * validates the inputs, shows a loading dialog and posts phone and remark to the feedback URL
 * under REQUEST_TAG_SUBMIT. On success the callback hides the dialog. It then either closes the
 * screen with a thank-you toast when iRet is "1", or shows the server's info text. Failures for
 * this tag go to showErrorTip.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.login.bean.UserBean;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.UserInfoStore;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.HaloHttpClient;
import library.listutil.PhoneUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends HaloBaseHttpAppActivity {
    /**
     * This tag is matched in both callbacks to pick out the submit response from any other request
     * that the base class handles.
     */
    private static final String REQUEST_TAG_SUBMIT = "REQUEST_DATA_SUBMIT";
    private EditText questionEdit;
    private EditText phoneEdit;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        // Passes request code 9 to startActivityForResult; this screen never sets a result itself.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        super.initView();
        questionEdit = (EditText) findViewById(R.id.edit_question);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("意见反馈");
        setmTopBarRightTitleText("提交");
        UserBean bean = UserInfoStore.getUserInfo(getContext());
        // When no user is stored, prefill is skipped and the phone field starts empty.
        if(bean!=null){
            phoneEdit.setText(bean.phone);
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty question, empty phone, a question
     * over 200 characters, then phone format. For example, a 201-character question with a
     * malformed phone reports only the length.
     */
    private void submit() {
        String content = questionEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), "请输入您的问题");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getContext(), "请输入您的手机号");
            return;
        }
        if (content.length() > 200) {
            ToastUtil.show(getContext(), "内容不能超过200");
            return;
        }
        if (!PhoneUtils.isMobileNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // The server receives the question text under the key remark.
        entity.add("phone", phone).add("remark", content).build();
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, REQUEST_TAG_SUBMIT, entity, AppConfig.appFeedbackUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int responseCode, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, responseCode, info, baseBean);
        if (REQUEST_TAG_SUBMIT.equals(requestTag)) {
            hideTranLoadingDialog();
            // Only an iRet of exactly "1" counts as success; any other value, including null,
            // shows the server's info message and keeps the form open.
            if ("1".equals(baseBean.iRet)) {
                super.finish();
                ToastUtil.show(this, "感谢您的反馈，我们将尽快处理您的反馈");
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int responseCode, String info, BaseHaloBean baseBean) {
        // Tags other than the submit tag fall through to the base class's default failure
        // handling.
        switch (requestTag) {
            case REQUEST_TAG_SUBMIT:
                showErrorTip(responseCode,info);
                break;
            default:
                super.onRequestFailed(requestTag, responseCode, info, baseBean);
                break;
        }
    }
}
