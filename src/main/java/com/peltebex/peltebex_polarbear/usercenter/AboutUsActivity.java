/*
 * Screen that shows a fixed about-us layout and sets its top-bar title, with no behaviour beyond
 * what the base activity provides.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;

/**
 * description: 关于我们
 */

public class AboutUsActivity extends HaloBaseHttpAppActivity {

    public static void start(Activity activity) {
        // Launches through ActivityLauncher with false as the third argument, unlike the sibling
        // screens here that call startActivityForResult directly.
        ActivityLauncher.startActivity(activity, new Intent(activity, AboutUsActivity.class), false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public void initData() {
        super.initData();
        // Title is set after super.initData has run, and reads "About us".
        mTopBarCenterTitle.setText("关于我们");
    }
}
