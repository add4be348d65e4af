/*
 * Collects one payment stage online: it fetches a QR code for the given order and receipt, shows
 * it and polls the payment status every three seconds. start() passes order_id, is_contract and a
 * ReceiptPaymentData, which initData reads back. requestNetData asks for the QR code only when the
 * order id is non-empty. The QR reply loads pay_url and starts polling. A status reply of "1"
 * sends payDoneWhat, and any other status schedules another check. The handler opens
 * AddContractActivity when both step and is_contract are "0", otherwise PaySuccessActivity with
 * the amount, and then finishes this page.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.order.AddContractActivity;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayCheckBean;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayQuickMarkBean;
import com.peltebex.peltebex_polarbear.crm.pay.bean.ReceiptPaymentData;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import library.http.CrmHttpClient;
import library.view.LoadingImageView;

/**
 * 线上收款 Page
 */

public class OnlineCollectActivity extends HaloBaseHttpAppActivity {

    /**
     * Message code the handler treats as "payment confirmed"; only its match against msg.what
     * matters.
     */
    private static final int payDoneWhat = 4096;

    private static final String receiptPayDataKey = "receipt_pay_data";
    /**
     * Call tags that let onRequestSuccess tell the QR-code reply from the status-check reply.
     */
    private static final String quickMarkRequest = "request_pay_quick_mark_data";
    private static final String checkStatusRequest = "request_check_pay_status";

    private LoadingImageView qrCodeView;
    private HLTextView paymentLabel;
    private HLTextView amountView;
    /**
     * orderId, isContract and receiptPayData are set in initData from the launch Intent. Both
     * requests and the handler then read them.
     */
    private String orderId;
    private String isContract;
    private ReceiptPaymentData receiptPayData;

    /**
     * Example: when step is "0" and isContract is "0", the add-contract page opens. When step is
     * "1", PaySuccessActivity opens with receiptPayData.amount.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == payDoneWhat) {
                // equals is called on step and on isContract, so both must be non-null by the time
                // the payment completes.
                if (receiptPayData.step.equals("0") && isContract.equals("0")) {
                    AddContractActivity.start(OnlineCollectActivity.this, orderId, null);
                } else {
                    PaySuccessActivity.start(OnlineCollectActivity.this, receiptPayData.amount);
                }
                finish();
            }
        }
    };

    /**
     * Re-checks the status for orderId. It is first posted after the QR code loads, and again
     * after each status other than "1".
     */
    private Runnable checkPayStatusTask = new Runnable() {
        @Override
        public void run() {
            requestCheckStatus(orderId);
        }
    };

    /**
     * The literal keys "order_id" and "is_contract" must match the ones initData reads.
     */
    public static void start(Context context, String order_id, ReceiptPaymentData receiptPaymentData, String is_contract) {
        Intent i = new Intent(context, OnlineCollectActivity.class);
        i.putExtra("order_id", order_id);
        i.putExtra("is_contract", is_contract);
        i.putExtra(receiptPayDataKey, receiptPaymentData);
        ActivityLauncher.startActivity(context, i, true);
    }

    @Override
    protected void setStatusBar() {
        mImmersionBar.statusBarDarkFont(false).statusBarColor(R.color.colorAccent_CRM).init();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_online_collect);
    }

    @Override
    public void initView() {
        super.initView();
        qrCodeView = (LoadingImageView) findViewById(R.id.iv_qr_code);
        paymentLabel = (HLTextView) findViewById(R.id.tv_payment);
        amountView = (HLTextView) findViewById(R.id.tv_pay_amount);

        FrameLayout frameTitle = ViewFinder.findView(mDecorView, R.id.frameTitle);
        frameTitle.setBackgroundResource(R.color.colorAccent_CRM);
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("线上收款");
        orderId = getIntent().getStringExtra("order_id");
        isContract = getIntent().getStringExtra("is_contract");
        receiptPayData = (ReceiptPaymentData) getIntent().getSerializableExtra(receiptPayDataKey);

        // receiptPayData must be non-null here; its step_title and amount fill the two labels.
        paymentLabel.setText(receiptPayData.step_title);
        amountView.setText("¥" + receiptPayData.amount);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays until the QR-code reply calls showContentView; an empty orderId
        // sends no request.
        showLoadingView();
        if (!TextUtils.isEmpty(orderId)) {
            requestQuickMark(orderId);
        }
    }

    /**
     * 获取收款二维码
     */
    private void requestQuickMark(String order_id) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        // Builds the request from URL parts for the order, the receipt and its id, plus a "pay"
        // segment. The payment parameter is fixed to "alipay".
        entity.addUrlPart("orderId", order_id)
                .addUrlPart("receipt")
                .addUrlPart("receipt_id", receiptPayData.id)
                .addUrlPart("pay")
                .add("payment", "alipay")
                .build();

        // The reply arrives in onRequestSuccess as a PayQuickMarkBean tagged quickMarkRequest.
        CrmHttpClient.getInstance2(OnlineCollectActivity.this).sendRequest(2002,
                4001,
                3002,
                5004,
                quickMarkRequest,
                entity,
                AppConfig.orderUrl,
                PayQuickMarkBean.class,
                this);
    }

    /**
     * 检测付款结果
     */
    private void requestCheckStatus(String order_id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Same order and receipt parts as the QR request, but with a "check" segment and a "yzx"
        // parameter. The reply is a PayCheckBean tagged checkStatusRequest.
        entity.addUrlPart("order_id", order_id)
                .addUrlPart("receipt")
                .addUrlPart("receipt_id", receiptPayData.id)
                .addUrlPart("check")
                .add("yzx", "yzx")
                .build();
        CrmHttpClient.getInstance2(OnlineCollectActivity.this).sendRequest(2002,
                4001,
                checkStatusRequest,
                entity,
                AppConfig.orderUrl,
                PayCheckBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String callTag, int code, String message, BaseHaloBean halobean) {
        super.onRequestSuccess(callTag, code, message, halobean);
        if (quickMarkRequest.equals(callTag)) {
            // Called before iRet is checked, so the loading view clears on error replies too.
            showContentView();
            if ("1".equals(halobean.iRet)) {
                PayQuickMarkBean payQuickMarkBean = (PayQuickMarkBean) halobean;
                // When data is null the method returns before polling starts, so no status check
                // is ever scheduled.
                if (payQuickMarkBean.data == null) return;
                qrCodeView.loadImage(payQuickMarkBean.data.pay_url, LoadingImageView.Type.MIDDLE);
                handler.postDelayed(checkPayStatusTask, 3 * 1000);
            } else {
                ToastUtil.show(OnlineCollectActivity.this, halobean.info);
            }
        } else if (checkStatusRequest.equals(callTag)) {
            if ("1".equals(halobean.iRet)) {
                PayCheckBean payCheckBean = (PayCheckBean) halobean;
                // Polling continues until status is "1", an iRet other than "1" toasts the error,
                // or the page is destroyed.
                if ("1".equals(payCheckBean.data.status)) {
                    handler.sendEmptyMessage(payDoneWhat);
                } else {
                    handler.postDelayed(checkPayStatusTask, 3 * 1000);
                }
            } else {
                ToastUtil.show(OnlineCollectActivity.this, halobean.info);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both the message and the runnable keeps a late check or page switch from
        // running after destroy.
        if (handler != null) {
            handler.removeMessages(payDoneWhat);
            handler.removeCallbacks(checkPayStatusTask);
            handler = null;
        }
    }
}
