/*
 * Variant of the bridged web page with light status-bar text and a black navigation bar. It keeps
 * the parent's bridge, chooser and auth behaviour. Its openers target this class with the same
 * extras the parent uses.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {

    /**
     * 打开网页页面
     */
    public static void openHall(Context context, String websiteUrl, String title) {
        // The context must be an Activity, because it is cast for the animation without a check.
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(WEB_SITE_KEY, websiteUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开H5页面,不带ActionBar
     */
    public static void openHallWithoutActionBar(Context context, String websiteUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(WEB_SITE_KEY, websiteUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        // A value of 0 makes the inherited initView hide the title frame.
        intent.putExtra(HAS_ACTION_BAR_KEY, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void setStatusBar() {
        // Does nothing when mImmersionBar is null; otherwise it sets light status-bar text, lets
        // the layout adjust for the soft keyboard, and applies the settings with init().
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarDarkFont(false)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        // Returns false to the parent's white-title-bar hook.
        return false;
    }

    /**
     * 当有虚拟底部导航栏的时候，设置背景颜色
     */
    @Override
    protected void setNavigationBar() {
        // Colours the navigation bar black only on devices that have one.
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(BridgeWebViewHallActivity.this)) {
            mImmersionBar.navigationBarColor(R.color.black).init();
        }
    }
}
