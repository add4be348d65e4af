/*
 * Lets the user ask for an order to be cancelled. It shows the paid amount, collects a reason and
 * a refund amount, and sends them together as one cancel request. start passes the order id and
 * the paid amount as extras, and initData reads them after initView has bound the views. submit
 * checks both fields before sending, and onRequestSuccess handles the reply under the same tag.
 * finish is guarded by canExit, so leaving by any route asks for confirmation unless a successful
 * cancel has set the flag first; the dialog is kept in exitDialog so onDestroy can dismiss it.
 */
package com.peltebex.peltebex_polarbear.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.customer.dialog.DialogFactory;
import com.peltebex.peltebex_polarbear.crm.picker.DialogActionListener;
import com.peltebex.peltebex_polarbear.crm.picker.OrderDialog;
import com.peltebex.peltebex_polarbear.eventbus.OrderStatusChangeEvent;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import library.listutil.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 申请撤销订单
 */
public class OrderRecallActivity extends HaloBaseHttpAppActivity {

    /**
     * Tag sent with the cancel request and matched in onRequestSuccess to pick out its response.
     */
    private static final String cancelRequestTag = "request_order_cancel";

    private String orderId;

    /**
     * Read from the "pay_amount" extra and used only for the amount shown in initData.
     */
    private float payAmount;

    private HLTextView hasAmountView;

    private HLEditText reasonInput;

    private HLTextView inputNumberView;

    private HLEditText refundAmountInput;

    private HLTextView submitView;

    /**
     * 控制退出
     */
    private boolean canExit = false;

    /**
     * Held in a field so its own listener can dismiss it and onDestroy can close it if it is still
     * showing.
     */
    OrderDialog exitDialog;

    /**
     * Both extras use the keys that initData reads back; a caller that omits pay_amount gets 0.
     */
    public static void start(Context context, String orderId, float payAmount) {
        Intent intent = new Intent(context, OrderRecallActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_amount", payAmount);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_recall);
    }

    @Override
    public void initView() {
        super.initView();
        hasAmountView = (HLTextView) findViewById(R.id.tv_has_amount);
        reasonInput = (HLEditText) findViewById(R.id.et_input_reason);
        inputNumberView = (HLTextView) findViewById(R.id.tv_input_number);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. typing 15 characters shows "15/200".
                inputNumberView.setText(s.length() + "/200");
            }
        });
        refundAmountInput = (HLEditText) findViewById(R.id.et_refund_amount);
        submitView = (HLTextView) findViewById(R.id.tv_submit_approve);
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("申请撤销订单");
        orderId = getIntent().getStringExtra("order_id");
        // Defaults to 0 when the extra is missing; the float is appended as text, so 100 shows as
        // "¥100.0" and 1280.5 as "¥1280.5".
        payAmount = getIntent().getFloatExtra("pay_amount", 0);
        hasAmountView.setText("¥" + payAmount);
    }

    private void submit() {
        // The URL parts put the order id and "cancel" into the path; the remark and refund amount
        // are added to this same entity only after each one passes its check.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("cancel")
                .add("body", "body")
                .build();
        String reason = reasonInput.getText().toString();
        // An empty reason stops the submit with a toast before the refund amount is read, and
        // nothing is sent.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast(this, "请输入撤销订单原因");
            return;
        }
        entity.add("remark", reason);
        String refundAmount = refundAmountInput.getText().toString();
        if (TextUtils.isEmpty(refundAmount)) {
            ToastUtils.showToast(this, "请输入退款金额");
            return;
        }
        // The refund amount is sent as the raw text typed; no range or format check is done here.
        entity.add("refund_amount", refundAmount);

        // The reply comes back through onRequestSuccess under cancelRequestTag.
        CrmHttpClient.getInstance2(getActivity())
                .sendRequest(2002, 4001, 3002, 5002, cancelRequestTag, entity, AppConfig.dingOrderV5Url, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String responseTag, int type, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(responseTag, type, url, baseHaloBean);
        switch (responseTag) {
            case cancelRequestTag:
                hideTranLoadingDialog();
                // Only iRet "1" counts as success; any other value shows the server's info message
                // and leaves the page open, with its input, for another try.
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "订单撤销成功");
                    // canExit must be set before finish, otherwise the overridden finish would
                    // show the exit dialog instead of closing; the event is then posted so other
                    // screens can reload the order.
                    canExit = true;
                    finish();
                    EventBus.getDefault().post(new OrderStatusChangeEvent());
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void finish() {
        if (canExit) {
            super.finish();
        } else {
            // Shown whenever the page is left without a successful cancel.
            exitDialog = DialogFactory.createSelectDialog(this, "你确定要退出吗？", "退出后所有编辑内容将不会被保存", "取消", "确认", new DialogActionListener() {
                // onConfirm only closes the dialog, so the page and its input stay; onCancel
                // closes it and calls the superclass finish directly, which skips this override so
                // the dialog is not shown again.
                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                    OrderRecallActivity.super.finish();
                }
            });
            exitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an exit dialog that is still showing so it is not left attached to a destroyed
        // activity.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }
}
