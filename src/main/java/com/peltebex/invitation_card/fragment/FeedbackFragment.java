/*
 * Collects feedback text and an optional phone number and posts them, with a device description,
 * to the feedback endpoint. initData wires the views: the submit button stays disabled until the
 * content field has text, and a click hands the trimmed phone number to submitFeedback.
 * buildParams validates the input and returns null to stop the submit. Otherwise a progress dialog
 * is shown and the request is sent under commitFeedbackTag. The callbacks match on that tag to
 * close the dialog and show the server message; on success they also clear the form and finish the
 * activity.
 */
package com.peltebex.invitation_card.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.app.AppUtils;
import com.peltebex.haloutil.util.VersionUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestConfig;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.BaseFragment;
import library.listutil.PhoneUtils;
import com.peltebex.invitation_card.bean.FeedBackBean;

/**
 * 意见反馈
 *
 */
public class FeedbackFragment extends BaseFragment {

    /**
     * Request name matched in both callbacks; responses with any other tag are handled only by the
     * base class.
     */
    private static final String commitFeedbackTag = "commit_feedback";

    /**
     * 内容
     */
    private HLEditText contentEdit;

    /**
     * 手机号
     */
    private HLEditText phoneEdit;


    /**
     * 提交
     */
    private TextView confirmButton;

    /**
     * Static factory that returns a fresh fragment; it sets no arguments.
     */
    public static FeedbackFragment initImmersionBar() {

        return new FeedbackFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hl_fragment_help_feedback;
    }


    @Override
    public void initData() {
        super.initData();
        contentEdit = rootView.findViewById(R.id.et_content);
        phoneEdit = rootView.findViewById(R.id.et_phone);

        confirmButton = rootView.findViewById(R.id.tv_confirm_commit);
        // Starts disabled because the content field is empty when the view is first set up.
        confirmButton.setEnabled(false);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the text disables the button again and
                // restores the other background.
                if (!TextUtils.isEmpty(s.toString())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(getActivity().getDrawable(R.drawable.btn_fc5397_f73069_bg_c22dp));
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackground(getActivity().getDrawable(R.drawable.btn_c2c5d2_bg_c22));
                }
            }
        });
        // The phone number is not checked while typing; its format is checked only in buildParams
        // on submit.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                submitFeedback(phone);
            }
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();


    }

    private HLRequestParamsEntity buildParams(String phone) {
        HLRequestParamsEntity mParams = new HLRequestParamsEntity();
        // Content is checked again here even though an empty field disables the button, because
        // whitespace-only text enables the button but trims to empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show((getActivity()), "填写内容后才能提交哦");
            return null;
        }
        // An empty phone number is accepted; only a non-empty value must pass the mobile-number
        // check.
        if (!TextUtils.isEmpty(phone) && !PhoneUtils.isMobileNumber(phone)) {
            ToastUtil.show((getActivity()), "手机号好像不对哦，请确认");
            return null;
        }
        mParams.add("phone", phone);
        mParams.add("remark", contentEdit.getText().toString().trim());
        // Describes the client as the version name, the http.agent system property, then brand,
        // product and a manifest meta-data value joined by '|'.
        mParams.add("system", "samplevendor/android/" + VersionUtils.getVersionName(getContext()) + ";" + System.getProperty("http.agent") + ";" + android.os.Build.BRAND + "|" + Build.PRODUCT + "|" + AppUtils.getMetaData(getContext(), "UMENG_CHANNEL") + "|sampleClientApp");

        return mParams.build();
    }

    /**
     * 提交反馈
     */
    private void submitFeedback(String phone) {
        // A null result means validation failed and a toast was already shown, so nothing is sent
        // and no dialog opens.
        HLRequestParamsEntity mParams = buildParams(phone);
        if (null == mParams) {
            return;
        }
        showProgressDialog();
        RequestConfig mRequestConfig = new RequestConfig()
                .setCallback(this)
                .setMethod(2002)
                .setPath(AppConfig.APP_FEEDBACK_URL)
                .setName(commitFeedbackTag)
                .setResponseClass(FeedBackBean.class).setParams(mParams);
        InvitationRequestSender.sendInvitationRequest(getContext(), mRequestConfig);
    }

    @Override
    public void onRequestSuccess(String tag, int iid, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, iid, responseString, baseHaloBean);
        if (tag.equals(commitFeedbackTag)) {
            dismissProgressDialog();
            // On success the form is reset and the button re-enabled before the activity finishes.
            if (baseHaloBean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), baseHaloBean.info);
                contentEdit.setText("");
                phoneEdit.setText("");

                confirmButton.setEnabled(true);

                getActivity().finish();
            } else {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int iid, String responseString, BaseHaloBean baseHaloBean) {
        // The base handler runs first for every tag. The server message is shown only when a
        // response object exists and is not marked successful.
        super.onRequestFailed(tag, iid, responseString, baseHaloBean);
        if (tag.equals(commitFeedbackTag)) {
            dismissProgressDialog();
            if (baseHaloBean != null && !baseHaloBean.iRet.equals("1")) {
                ToastUtil.show(getActivity(), baseHaloBean.info);
            }
        }
    }
}
