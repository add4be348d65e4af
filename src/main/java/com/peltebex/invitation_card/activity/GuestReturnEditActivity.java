/*
 * Form for sending a reply text for one invitation, whose id arrives as the "invitationId" intent
 * extra. The commit button starts disabled and is enabled only while the text field is non-empty.
 * A click trims the text, builds the parameters and sends them with method 2002 to the reply path
 * under the name REQUEST_COMMIT. A success clears the field and disables the button again. Both
 * callbacks close the loading dialog and may show the server's info text as a toast.
 */
package com.peltebex.invitation_card.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.invitation_card.AppConfig;
import com.peltebex.invitation_card.InvitationRequestSender;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.bean.FeedBackBean;

public class GuestReturnEditActivity extends HaloBaseHttpAppActivity {

    private ImageView backButton;
    private HLEditText contentEdit;
    private TextView commitButton;
    /**
     * Name that routes this screen's responses in both callbacks.
     */
    private static final String REQUEST_COMMIT = "commit_return";
    private String invitationId;

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, GuestReturnEditActivity.class);
        intent.putExtra("invitationId", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_guest_return_edit);
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton = findViewById(R.id.iv_back);
        contentEdit = findViewById(R.id.et_content);
        commitButton = findViewById(R.id.btn_confirm_commit);
        // Stays disabled until afterTextChanged sees text.
        commitButton.setEnabled(false);
        if (getIntent() != null) {
            // Stays null when the extra is absent; it is passed as the id parameter as read.
            invitationId = getIntent().getStringExtra("invitationId");
        }
    }


    private void submitReturn(String content) {
        HLRequestParamsEntity buildParams = buildParams(content);
        // A null result means the text was empty after trimming. The method returns before the
        // loading dialog is shown, so there is nothing to dismiss.
        if (buildParams == null) {
            return;
        }
        showLoadingDialog();


        HttpRequestManager.RequestConfig requestConfig = new HttpRequestManager.RequestConfig().
                setTag(this).
                setMethod(2002).
                setPath(AppConfig.ATTEND_REPLY_URL).
                setName(REQUEST_COMMIT).
                setResponseClass(FeedBackBean.class).
                setParams(buildParams);
        InvitationRequestSender.sendInvitationRequest(getActivityContext(), requestConfig);
    }

    private HLRequestParamsEntity buildParams(String contentTxt) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // Whitespace-only input such as "   " still enables the button, because afterTextChanged
        // checks the untrimmed text. It is rejected here with a toast.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show(getContext(), "填写内容后才能提交哦");
            return null;
        }
        params.add("content", contentEdit.getText().toString().trim());
        params.add("id",invitationId);
        return params.build();
    }


    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            // The suppression covers Context.getDrawable(int), which exists only from API 21.
            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable editable) {
                // The enabled state and the background drawable are switched together, so the
                // button's look always matches whether it can be pressed.
                if (!TextUtils.isEmpty(editable.toString())) {
                    commitButton.setEnabled(true);
                    commitButton.setBackground(getContext().getDrawable(R.drawable.btn_fc5397_f73069_bg_c22dp));
                } else {
                    commitButton.setEnabled(false);
                    commitButton.setBackground(getContext().getDrawable(R.drawable.btn_c2c5d2_bg_c22));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEdit.getText().toString().trim();
                submitReturn(content);
            }
        });
    }


    @Override
    public void onRequestSuccess(String type, int code, String encryData, BaseHaloBean result) {
        super.onRequestSuccess(type, code, encryData, result);
        switch (type) {
            case REQUEST_COMMIT:
                dismissLoadingDialog();
                if (result.iRet.equals("1")) {
                    ToastUtil.show(getContext(), result.info);
                    // Clearing the field also fires afterTextChanged, which disables the button
                    // and restores the disabled background.
                    contentEdit.setText("");
                    commitButton.setEnabled(false);
                } else {
                    ToastUtil.show(getContext(), result.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int code, String encryData, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, code, encryData, baseHaloBean);
        switch (requestTag) {
            case REQUEST_COMMIT:
                // The dialog shown in submitReturn is closed here too, so it does not stay up
                // after a failed request.
                dismissLoadingDialog();
                if (baseHaloBean != null && !baseHaloBean.iRet.equals("1")) {
                    ToastUtil.show(getContext(), baseHaloBean.info);
                }
                break;
        }
    }
}
