/*
 * Screen for one approval action on a target: comment, reject or accept. start passes the action
 * type and the target id as extras, and setView reads them back. initView then shows or hides the
 * refusal label and the divider and binds the top-right button to the matching submit method. Each
 * submit method posts the text to dingApprovalV2Alt2Url under its own tag. On success,
 * onRequestSuccess posts an EmptyEvent and closes the screen.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.EmptyEvent;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.CrmHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交评论
 */
public class CrmApprovalCommentActivity extends HaloBaseHttpAppActivity {

    /**
     * Values for the type extra; they choose both the layout state and which submit method the
     * top-right button calls.
     */
    public static final int TYPE_COMMENT = 0x1;//评论
    public static final int TYPE_REFUSE = 0x2;//拒绝
    public static final int TYPE_ACCEPT = 0x3;//同意
    /**
     * Request tags that route each response to its own case in onRequestSuccess.
     */
    private static final String COMMENT_SUBMIT_TAG = "REQUEST_CRM_COMMENT_SUBMIT";//评论提交
    private static final String REFUSED_SUBMIT_TAG = "REQUEST_CRM_REFUSED_SUBMIT";//拒绝提交
    private static final String ACCEPT_SUBMIT_TAG = "REQUEST_CRM_ACCEPT_SUBMIT";//同意提交

    /**
     * Starts as a comment, and stays that way when the intent carries no type extra.
     */
    private int type = TYPE_COMMENT;
    private String targetId;//目标ID
    private EditText contentEdit;
    private TextView refusedView;
    private View divider;

    /**
     * type should be one of the TYPE_ constants; any other value leaves the top-right button
     * without a click listener.
     */
    public static void start(Context context, int type, String targetId) {
        Intent intent = new Intent(context, CrmApprovalCommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("", targetId);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crm_approval_comment);
        type = getIntent().getIntExtra("type", TYPE_COMMENT);
        // Read with the same key that start used to store it.
        targetId = getIntent().getStringExtra("");
    }

    @Override
    public void initView() {
        super.initView();
        refusedView = findViewById(R.id.tv_refused);
        divider = findViewById(R.id.line);
        contentEdit = findViewById(R.id.et_main);
        mTopBarRightTitle.setText("");
        // Reject is the only mode that shows the refusal label and hides the divider.
        if (type == TYPE_COMMENT) {//评论
            refusedView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            mTopBarCenterTitle.setText("");
            mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    submitComment();
                }
            });
        } else if (type == TYPE_REFUSE) {//拒绝
            refusedView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            mTopBarCenterTitle.setText("");
            mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    submitRefuse();
                }
            });
        } else if (type == TYPE_ACCEPT) {//同意
            refusedView.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            mTopBarCenterTitle.setText("");
            mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    submitAccept();
                }
            });
        }

    }

    /**
     * Empty input shows a toast and sends nothing. Otherwise the loading dialog opens, and the
     * request carries the target id and the action name as URL parts and the typed text as the
     * content field.
     */
    private void submitComment() {
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "");
            return;
        }
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", targetId)
                .addUrlPart("comment")
                .add("content", contentEdit.getText().toString())
                .build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2002, 4001, 3002, 5002, COMMENT_SUBMIT_TAG, entity, AppConfig.dingApprovalV2Alt2Url, BaseHaloBean.class, this);

    }

    /**
     * Works the same as submitComment, but with the reject action and its own tag.
     */
    private void submitRefuse() {
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.show(PelteBexApplication.getInstance(), "");
            return;
        }
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", targetId)
                .addUrlPart("reject")
                .add("content", contentEdit.getText().toString())
                .build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2003, 4001, 3002, 5002, REFUSED_SUBMIT_TAG, entity, AppConfig.dingApprovalV2Alt2Url, BaseHaloBean.class, this);


    }

    /**
     * Unlike comment and reject, accept sends even when the text is empty, and it adds a body
     * field to the request.
     */
    private void submitAccept() {
        showTranLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", targetId)
                .addUrlPart("accept")
                .add("content", contentEdit.getText().toString())
                .add("body", "body")
                .build();
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2003, 4001, 3002, 5002, ACCEPT_SUBMIT_TAG, entity, AppConfig.dingApprovalV2Alt2Url, BaseHaloBean.class, this);

    }

    /**
     * Each case hides the dialog opened by the submit method before it checks iRet.
     */
    @Override
    public void onRequestSuccess(String requestCode, int status, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, status, message, baseHaloBean);
        switch (requestCode) {
            case COMMENT_SUBMIT_TAG:
                hideTranLoadingDialog();
                // An iRet of "1" is success: show a toast, post an EmptyEvent on the default
                // EventBus, then finish. Any other value shows the server's info text and keeps
                // the screen open for another try.
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    EventBus.getDefault().post(new EmptyEvent());
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            // Handled the same way as the comment case.
            case REFUSED_SUBMIT_TAG:
                hideTranLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    EventBus.getDefault().post(new EmptyEvent());
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            // Handled the same way as the comment case.
            case ACCEPT_SUBMIT_TAG:
                hideTranLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    EventBus.getDefault().post(new EmptyEvent());
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }

    }

    /**
     * Failures are reported through showErrorTip with their status and message.
     */
    @Override
    public void onRequestFailed(String requestCode, int status, String message, BaseHaloBean baseHaloBean) {
        showErrorTip(status, message);
    }
}
