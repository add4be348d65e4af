/*
 * Settings screen offering four actions: clearing caches, checking for an app update through
 * Bugly's Beta, opening AboutUsActivity, and logging out. initView binds the rows, and initData
 * fills in the cache size and a version label. registerListener then attaches single-click
 * listeners. updateCacheText runs again after a clear so that the label shows the new size.
 * Clearing and logging out both ask for confirmation in a MaterialDialog first.
 */
package com.peltebex.peltebex_polarbear.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppInitializer;
import com.peltebex.peltebex_polarbear.baserooter.manager.LoginLauncher;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.app.AppUtils;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.stringutil.DateTimeUtil;
import com.tencent.bugly.beta.Beta;

import library.listutil.ClickUtils;
import library.util.file.CacheUtil;

/**
 * 设置
 */
public class SettingActivity extends HaloBaseHttpAppActivity {

    private LinearLayout clearCacheLayout;
    private TextView cacheText;
    private LinearLayout updateLayout;
    private TextView versionText;
    private LinearLayout aboutLayout;
    private TextView logoutText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        // Uses request code 9, the same code the feedback and proposal screens' launchers pass.
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        super.initView();
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_cache_clear);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update_version);
        versionText = (TextView) findViewById(R.id.tv_code);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        logoutText = (TextView) findViewById(R.id.tv_login_out);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("设置");
        // The cache size is filled in as soon as the screen opens.
        updateCacheText();
        // When trackingEnabled is true only the version name is shown. Otherwise the install time,
        // read through ClickUtils and formatted by DateTimeUtil, is appended after it.
        if(AppConfig.trackingEnabled){
            versionText.setText("v" + AppUtils.getVersionName(this));
        } else {
            long time= ClickUtils.getInstallTime(this);
            versionText.setText("v" + AppUtils.getVersionName(this) + " 安装时间："+ DateTimeUtil.formatMillis(time));
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        clearCacheLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The dialog cannot be dismissed by back or an outside touch, and
                // autoDismiss(false) leaves each button to dismiss it itself, which both callbacks
                // do.
                new MaterialDialog.Builder(getActivity()).title(R.string.clear_cache)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Glide.get(getActivity()).clearMemory();//清理内存缓存必须在主线程中执行
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(SettingActivity.this).clearDiskCache();
                                    }
                                }).start();//Glide 清理磁盘缓存须在子线程中执行
                                // CacheUtil's clear runs on the main thread right after the Glide
                                // disk-clear thread is started, without waiting for that thread.
                                CacheUtil.clearCache(getActivity());
                                // Re-reads the cache size so the label shows the size after
                                // clearing.
                                updateCacheText();
                                ToastUtil.show(getActivity(), getString(R.string.clear_cache_over));
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        updateLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The two flags are passed to Beta.checkUpgrade unchanged; the update check and
                // any prompt come from that library.
                Beta.checkUpgrade(true, false);
            }
        });

        aboutLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AboutUsActivity.start(SettingActivity.this);
            }
        });

        logoutText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Only the positive button leads to logout; the negative button just closes the
                // dialog.
                new MaterialDialog.Builder(SettingActivity.this)
                        .title((CharSequence) "退出登录")
                        .content("确定退出登录？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Steps run in order: AppInitializer.initAppServices, then the
                                // quick-login screen is launched, then the dialog is dismissed and
                                // this screen finished via super.finish().
                                AppInitializer.initAppServices(getActivity());
                                LoginLauncher.getInstance().launchQuickLogin(getActivity());
                                dialog.dismiss();
                                SettingActivity.super.finish();
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                        .show();
            }
        });

    }

    /**
     * Any exception from reading the cache size is printed and swallowed, so setText is skipped
     * and the label keeps its previous text.
     */
    private void updateCacheText() {
        try {
            cacheText.setText(CacheUtil.getCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
