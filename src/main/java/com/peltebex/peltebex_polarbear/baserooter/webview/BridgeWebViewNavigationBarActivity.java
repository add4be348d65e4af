/*
 * Variant of the bridged web page with dark status-bar text that turns off ImmersionBar's
 * navigation-bar handling. Apart from bar styling it behaves like the parent. Its openers target
 * this class with the parent's extras.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.peltebex_polarbear.R;

public class BridgeWebViewNavigationBarActivity extends BridgeWebViewActivity {

    /**
     * 打开网页页面
     */
    public static void openNavigationBar(Context context, String websiteUrl, String title) {
        // The context must be an Activity, because it is cast for the animation without a check.
        Intent intent = new Intent(context, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra(WEB_SITE_KEY, websiteUrl);
        intent.putExtra(WEBSITE_TITLE_KEY, title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 打开H5页面,不带ActionBar
     */
    public static void openNavigationBarWithoutActionBar(Context context, String websiteUrl, String title) {
        Intent intent = new Intent(context, BridgeWebViewNavigationBarActivity.class);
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
        // Does nothing when mImmersionBar is null; otherwise it sets dark status-bar text, keeps
        // keyboard adjustment on, and applies the settings with init().
        if (mImmersionBar != null) {
            mImmersionBar
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    /**
     * 当有虚拟底部导航栏的时候，设置导航栏样式
     */
    @Override
    protected void setNavigationBar() {
        // Acts only on devices that have a navigation bar, and then tells ImmersionBar not to
        // manage that bar.
        if (mImmersionBar != null && ImmersionBar.hasNavigationBar(BridgeWebViewNavigationBarActivity.this)) {
            mImmersionBar.navigationBarEnable(false).init();
        }
    }

}
