/*
 * Handles a deep-link launch with no screen of its own: it reads the LinkProperties extra, logs
 * its fields, then routes the "view" and "detailid" control parameters. If HomePageActivity is the
 * root of one of the recent tasks, the target is opened at once through handleDetailLink.
 * Otherwise the two values are stored in HomePageActivity's static pushType and pushValue fields.
 * The activity finishes itself in every case.
 */
package com.peltebex.peltebex_polarbear;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.homepage.HomePageActivity;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;
import java.util.List;

import library.bean.BannerItem;

public class MiddleActivity extends HaloBaseHttpAppActivity {
    @Override

    public void setView(Bundle savedInstanceState) {

        //获取传递过来的Intent
        Intent intent = getIntent();
        if (intent != null) {
            //获取跳转到应用时，传递过来的LinkProperties
            LinkProperties linkProperties = intent.getParcelableExtra("lmLinkProperties");

            com.common.log.Logger.i("LinkedME-Demo", "linkProperties " + linkProperties);

            if (linkProperties != null) {
                //获取渠道信息
                String channel = linkProperties.getChannel();
                com.common.log.Logger.i("LinkedME-Demo", "Channel " + channel);

                //获取自定义参数
                HashMap<String, String> controlParams = linkProperties.getControlParams();
                com.common.log.Logger.i("LinkedME-Demo", "control params " + controlParams);

                String deepLink = linkProperties.getLMLink();
                com.common.log.Logger.i("LinkedME-Demo", "link(深度链接) " + deepLink);

                //检测是否为新安装
                boolean isNewInstall = linkProperties.isLMNewUser();
                com.common.log.Logger.i("LinkedME-Demo", "是否为新安装 " + isNewInstall);

                // This is the same control-parameter map that was logged above, fetched again:
                // "view" supplies the target type and "detailid" supplies the item id.
                HashMap<String, String> pushParams = linkProperties.getControlParams();
                String pushType = pushParams.get("view");
                String pushValue = pushParams.get("detailid");

                Log.e("isExsitMianActivity", "" + isActivityRunning(HomePageActivity.class));
                // isActivityRunning is evaluated a second time here, after the log line, so the
                // task list is scanned twice.
                if (isActivityRunning(HomePageActivity.class)) {
                    handleDetailLink(pushType, pushValue, this);
                } else {
                    // Only the values are stored when the home screen is not a task root; nothing
                    // is opened from here in that branch.
                    HomePageActivity.pushType = pushType;
                    HomePageActivity.pushValue = pushValue;
                }

            }
        }

        // Reached whether or not an intent or link properties were present, so this activity never
        // stays on screen.
        finish();


    }


    /**
     * Opens a BannerItem only when both values are non-empty. TextUtils.isEmpty treats null and ""
     * alike, so type "goods" with value "" opens nothing.
     */
    public static void handleDetailLink(String pushType, String pushValue, Context context) {
        if (!TextUtils.isEmpty(pushType)) {
            if (!TextUtils.isEmpty(pushValue)) {
                BannerManager.open(new BannerItem(pushType, pushValue), context);
            }
        }
    }


    //判断某个界面是否已作为任务的根界面在运行,true在，false不在
    private boolean isActivityRunning(Class<?> activityClass) {
        // resolveActivity returns null when no installed component matches, in which case the
        // method answers false without querying tasks.
        Intent intent = new Intent(this, activityClass);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Only the 10 most recent tasks are inspected. Matching is against baseActivity, so
            // HomePageActivity counts only when it is a task's root; if it sits higher in the back
            // stack, the result is false.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);//获取最近的10个任务
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {// 说明它已经启动了
                    return true;
                }
            }
        }
        return false;

    }
}
