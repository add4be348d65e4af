/*
 * Deprecated screen that only inflates the activity_card_setting_bless layout, sets a centered
 * title and is opened through its static start method.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.manager.ActivityStarter;

@Deprecated
public class CardBlessActivity extends HaloBaseHttpAppActivity {

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_bless);
    }


    @Override
    public void initData() {
        super.initData();
        setCenterTitle("祝福");
    }

    /**
     * 入口方法
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CardBlessActivity.class);
        // Started without expecting a result, unlike CardInfoEditActivity, whose entry points use
        // startActivityForResult.
        ActivityStarter.startActivity(activity, intent, true);
    }
}
