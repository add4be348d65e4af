/*
 * Confirmation page shown after a payment, showing the amount that start() passes under
 * "pay_amount". The top-bar back button and the finish button both close the page. Each then posts
 * FollowStatusChangeEvent and CustomerStatusChangeEvent(0) on the default EventBus, so subscribers
 * can refresh.
 */
package com.peltebex.peltebex_polarbear.crm.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.eventbus.CustomerStatusChangeEvent;
import com.peltebex.peltebex_polarbear.eventbus.FollowStatusChangeEvent;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功
 */

public class PaySuccessActivity extends HaloBaseHttpAppActivity {

    private HLTextView amountView;
    private HLTextView finishButton;

    /**
     * The amount is a String shown as given after "¥"; a null amount would show as "¥null" through
     * string concatenation.
     */
    public static void start(Context context, String amount) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("pay_amount", amount);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public void initView() {
        super.initView();

        // Does the same as the finish button, so leaving by either button posts both events.
        mTopBarBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PaySuccessActivity.this.finish();
                EventBus.getDefault().post(new FollowStatusChangeEvent());
                EventBus.getDefault().post(new CustomerStatusChangeEvent(0));
            }
        });

        amountView = (HLTextView) findViewById(R.id.tv_pay_amount);
        finishButton = (HLTextView) findViewById(R.id.tv_pay_finish);
        finishButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PaySuccessActivity.this.finish();
                EventBus.getDefault().post(new FollowStatusChangeEvent());
                EventBus.getDefault().post(new CustomerStatusChangeEvent(0));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("支付成功");
        String amount = getIntent().getStringExtra("pay_amount");
        // The key "pay_amount" must match the one start() writes.
        amountView.setText("¥" + amount);
    }

}
