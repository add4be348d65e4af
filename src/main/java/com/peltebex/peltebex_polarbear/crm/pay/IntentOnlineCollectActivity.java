/*
 * Shows a QR code for collecting an intent deposit and polls the server every three seconds until
 * the payment is reported done. start() puts the PayIntentData into the launch Intent, and
 * initData reads it back, loads pay_url into the QR view, schedules the first check and fills the
 * amount and payment-method labels. Each check sends the order id, and onRequestSuccess then
 * either reposts the check on "WAIT" or sends payDoneWhat to the handler. The handler opens
 * PaySuccessActivity with the amount and closes this page. onDestroy removes any pending check and
 * message.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayIntentCheckBean;
import com.peltebex.peltebex_polarbear.crm.pay.bean.PayIntentData;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.lang.ref.WeakReference;

import library.http.CrmHttpClient;
import library.view.LoadingImageView;

/**
 * 意向金收款 Page
 */

public class IntentOnlineCollectActivity extends HaloBaseShareActivity {

    /**
     * Message code the handler treats as "payment confirmed"; only its match against msg.what
     * matters.
     */
    private static final int payDoneWhat = 4096;

    /**
     * Extra key shared by start() and initData; both must use the same key or initData reads null.
     */
    private static final String payIntentDataKey = "pay_intent_data";
    /**
     * Call tag given to sendRequest and matched in onRequestSuccess to pick out the status-check
     * reply.
     */
    private static final String checkPayStatusRequest = "request_check_pay_status";

    private LoadingImageView qrCodeView;
    /**
     * Set once in initData from the launch Intent; the share button, every status check and the
     * success handler read it.
     */
    private PayIntentData payIntentData;
    private TextView amountView;
    private ImageView paymentIcon;
    private TextView paymentTextView;

    /**
     * Set to null in onDestroy after its queued message and runnable are removed.
     */
    private Handler handler = new PaySuccessHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep the
     * activity strongly reachable.
     */
    private static class PaySuccessHandler extends Handler {

        private WeakReference<IntentOnlineCollectActivity> activityRef;

        private PaySuccessHandler(IntentOnlineCollectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On payDoneWhat it reads the amount from the activity, opens the success page, then
            // finishes this page so it leaves the back stack.
            if (msg.what == payDoneWhat) {
                PaySuccessActivity.start(activityRef.get(), activityRef.get().payIntentData.amount);
                activityRef.get().finish();
            }
        }
    }

    /**
     * Each run sends one status request. The next run is scheduled only from a "WAIT" reply, so
     * the checks run one after another, and any other reply ends the polling.
     */
    private Runnable checkPayStatusTask = new Runnable() {
        @Override
        public void run() {
            checkPayStatus();
        }
    };

    /**
     * The data is read back with getSerializableExtra and cast, so it travels as a Serializable
     * extra.
     */
    public static void start(Context context, PayIntentData payIntentData) {
        Intent i = new Intent(context, IntentOnlineCollectActivity.class);
        i.putExtra(payIntentDataKey, payIntentData);
        ActivityLauncher.startActivity(context, i, true);
    }

    @Override
    protected void setStatusBar() {
        mImmersionBar.statusBarDarkFont(false).statusBarColor(R.color.colorAccent_CRM).init();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_intent_online_collect);
    }

    @Override
    public void initView() {
        super.initView();

        qrCodeView = (LoadingImageView) findViewById(R.id.iv_qr_code);
        FrameLayout frameTitle = ViewFinder.findView(mDecorView, R.id.frameTitle);
        frameTitle.setBackgroundResource(R.color.colorAccent_CRM);
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTopBarRightImage.setImageResource(R.drawable.nav_btn_share);
        // Opens the share dialog with payIntentData.share, which initData sets when the page
        // loads.
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showWechatShareDialog(payIntentData.share);
            }
        });

        amountView = (TextView) findViewById(R.id.tv_pay_amount);

        paymentIcon = (ImageView) findViewById(R.id.iv_payment);
        paymentTextView = (TextView) findViewById(R.id.tv_payment);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("意向金");
        payIntentData = (PayIntentData) getIntent().getSerializableExtra(payIntentDataKey);

        qrCodeView.loadImage(payIntentData.pay_url, LoadingImageView.Type.MIDDLE);
        // First check runs 3 * 1000 = 3000 ms after the page is set up; later checks are chained
        // from the replies.
        handler.postDelayed(checkPayStatusTask, 3 * 1000);

        if (payIntentData != null) {
            amountView.setText("¥" + payIntentData.amount);
            // Only "alipay" and "wechat" change the icon and the prompt; any other value keeps the
            // layout's defaults.
            switch (payIntentData.payment) {
                case "alipay":
                    paymentIcon.setImageResource(R.drawable.icon_alipay);
                    paymentTextView.setText("打开支付宝扫一扫，向我付款");
                    break;
                case "wechat":
                    paymentIcon.setImageResource(R.drawable.icon_wechat);
                    paymentTextView.setText("打开微信扫一扫，向我付款");
                    break;
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
    }

    /**
     * Sends the order id to the intention-check URL; the reply returns to onRequestSuccess as a
     * PayIntentCheckBean under checkPayStatusRequest.
     */
    private void checkPayStatus() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("order_id", payIntentData.order_id).build();
        CrmHttpClient.getInstance2(IntentOnlineCollectActivity.this).sendRequest(2002,
                4001,
                checkPayStatusRequest,
                entity,
                AppConfig.dingIntentionCheckV5Url,
                PayIntentCheckBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String callTag, int code, String message, BaseHaloBean halobean) {
        super.onRequestSuccess(callTag, code, message, halobean);
        if (checkPayStatusRequest.equals(callTag)) {
            // iRet "1" marks a usable reply; otherwise the server's info text is toasted and no
            // further check is scheduled.
            if ("1".equals(halobean.iRet)) {
                PayIntentCheckBean payIntentCheckBean = (PayIntentCheckBean) halobean;
                // "SUCCESS" hands off to the handler, and "WAIT" schedules another check 3 seconds
                // later. Any other code ends polling with no message.
                switch (payIntentCheckBean.data.code) {
                    case "SUCCESS":
                        handler.sendEmptyMessage(payDoneWhat);
                        break;
                    case "WAIT":
                        handler.postDelayed(checkPayStatusTask, 3 * 1000);
                        break;
                }
            } else {
                ToastUtil.show(IntentOnlineCollectActivity.this, halobean.info);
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
