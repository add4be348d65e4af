/*
 * Shows the detail screen for an offline payment collection and lets the user withdraw the
 * application. initView looks up the views and wires the buttons, and initData sets the title and
 * picks the approval-status stamp. A confirmed withdrawal sends a cancel request, and its result
 * comes back through onRequestSuccess under REQUEST_CANCEL_TAG. When the cancel succeeds,
 * requestNetData reloads the screen's data.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.pay.bean.ReceiptPaymentData;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.HaloHttpClient;

public class CollectDetailActivity extends HaloBaseHttpAppActivity {

    private HLTextView payTypeView;
    private HLTextView collectAmountView;
    private HLTextView exchangeWayView;
    private HLTextView payNoView;
    private HLTextView remarkView;
    private HLTextView submitAgainView;
    private HLTextView cancelView;
    private ImageView picView;
    private ImageView approveStatusView;

    /**
     * Opens this screen with an explicit intent, launched through ActivityLauncher.
     */
    public static void start(Context context, ReceiptPaymentData data) {
        Intent intent = new Intent(context, CollectDetailActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * Sent along with the cancel request and matched in onRequestSuccess, so its response can be
     * told apart from other responses this activity handles.
     */
    private static final String REQUEST_CANCEL_TAG = "request_offline_detail_cancel";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_collect_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // The title reads "offline collection".
        setTopBarCenterTitleText("线下收款");
        // 审批状态
        switch ("1") {
            case "1":
                approveStatusView.setImageResource(R.drawable.approve_img_rescinded);
                break;
            case "2":
                approveStatusView.setImageResource(R.drawable.approve_img_passed);
                break;
            case "3":
                approveStatusView.setImageResource(R.drawable.approve_img_refused);
                break;
        }
    }


    @Override
    public void initView() {
        super.initView();
        payTypeView = (HLTextView) findViewById(R.id.tv_pay_type);
        collectAmountView = (HLTextView) findViewById(R.id.tv_collect_amount);
        exchangeWayView = (HLTextView) findViewById(R.id.tv_exchange_way);
        payNoView = (HLTextView) findViewById(R.id.tv_pay_no);
        remarkView = (HLTextView) findViewById(R.id.tv_remark);
        submitAgainView = (HLTextView) findViewById(R.id.tv_submit_again);
        submitAgainView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        cancelView = (HLTextView) findViewById(R.id.tv_cancel);
        // Withdrawal goes through a confirmation dialog asking whether to revoke the application.
        // Only the positive button sends the cancel request, and both buttons close the dialog.
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .title("你确定要撤销申请吗？")
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.colorAccent_CRM)
                        .positiveColorRes(R.color.colorAccent_CRM)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The request is sent before the dialog is dismissed; its result
                                // is delivered to onRequestSuccess, not returned here.
                                cancelCollect();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        picView = (ImageView) findViewById(R.id.iv_pic);
        approveStatusView = (ImageView) findViewById(R.id.iv_approve_status);
    }

    /**
     * Builds a request with the URL part "cancel" and a body parameter, then sends it with this
     * activity as the listener and REQUEST_CANCEL_TAG as its tag. The response is parsed as a
     * plain BaseHaloBean, since only iRet and info are read from it.
     */
    private void cancelCollect() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("cancel")
                .add("body", "body")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2003,
                4001,
                3002,
                5002,
                REQUEST_CANCEL_TAG,
                entity,
                AppConfig.dkpSummaryAltUrl,
                BaseHaloBean.class,
                this);

    }

    @Override
    public void onRequestSuccess(String requestTag, int iRequestCode, String prompt, BaseHaloBean data) {
        // The base class handles the response first; the tag then decides which request the
        // response belongs to.
        super.onRequestSuccess(requestTag, iRequestCode, prompt, data);
        switch (requestTag) {
            case REQUEST_CANCEL_TAG:
                // The loading dialog is hidden before the result is checked, so it ends up closed
                // in both branches.
                hideTranLoadingDialog();
                // iRet "1" means success, which shows a "withdrawn successfully" toast and reloads
                // the detail through requestNetData. Any other value shows the server's info text.
                // Calling equals on the literal avoids a NullPointerException when iRet is null.
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "撤销成功");
                    requestNetData();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), data.info);
                }
                break;
            // Responses under any other tag are ignored here.
            default:
                break;
        }
    }

}
