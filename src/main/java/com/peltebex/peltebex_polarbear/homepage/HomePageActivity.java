/*
 * Runs the app's main screen: a four-tab bottom bar whose entries come from parallel title and
 * icon arrays, each bound to one of four fragments in a shared container. A tab change, from a tap
 * or from a PositionEvent on the EventBus, updates currentTab, sets the status bar text colour and
 * releases all video players. currentTab is written to the instance-state bundle and read back on
 * restore. At startup the screen checks for upgrades, uploads crash data on a background thread,
 * opens any pending push link and builds a floating icon that opens device selection. Leaving by
 * back takes two presses within two seconds.
 */
package com.peltebex.peltebex_polarbear.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.common.log.Logger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.MiddleActivity;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionDenialHandler;
import com.peltebex.peltebex_polarbear.baserooter.permission.PermissionRationale;
import com.peltebex.peltebex_polarbear.boe.BabyBanquetActivity;
import com.peltebex.peltebex_polarbear.boe.WeddingBanquetActivity;
import com.peltebex.peltebex_polarbear.boe.detail.HotelDetailActivity;
import com.peltebex.peltebex_polarbear.boe.detail.PlanDetailActivity;
import com.peltebex.peltebex_polarbear.boe.video.ChooseDeviceActivity;
import com.peltebex.peltebex_polarbear.eventbus.PositionEvent;
import com.peltebex.peltebex_polarbear.eventbus.RefreshCrmEvent;
import com.peltebex.peltebex_polarbear.eventbus.RefreshHomeEvent;
import com.peltebex.peltebex_polarbear.homepage.bean.TabItem;
import com.peltebex.peltebex_polarbear.homepage.fragment.CrmHomeV7Fragment;
import com.peltebex.peltebex_polarbear.homepage.fragment.HomeFragment;
import com.peltebex.peltebex_polarbear.homepage.fragment.HomeProposalFragment;
import com.peltebex.peltebex_polarbear.homepage.fragment.MineFragment;
import com.peltebex.peltebex_polarbear.manager.BannerManager;
import com.peltebex.peltebex_polarbear.manager.LocationHelper;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.ViewClickListener;
import com.peltebex.hlcrash.CrashHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import library.bean.BannerItem;
import library.http.HttpRequestHelper;
import library.listutil.ClickUtils;
import library.listutil.UserPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends HaloBaseHttpAppActivity {
    public static final String ACTION_MESSAGE_RECEIVED = "message_received_action";
    public static final String KEY_MESSAGE_DATA = "message_received_data";
    /**
     * Filled in from outside this class; initData passes both to MiddleActivity.handleDetailLink
     * and then clears only pushType, so the same link is not handled a second time.
     */
    public static String pushType;
    public static String pushValue;
    private static final String KEY_SELECT_INDEX = "prv_select_index";
    private CommonTabLayout tabLayout;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; confirmExit compares
     * the current time against it.
     */
    private long lastBackPressTime;
    /**
     * titles, tabIcons and tabIconsSelected are parallel arrays indexed by tab position, so they
     * must keep the same length and order as the fragments added in setupFragments.
     */
    private String[] titles = {"首页", "智能提案", "CRM", "我的"};
    private int currentTab = 0;
    private int[] tabIcons = {R.drawable.tab_home, R.drawable.tab_proposal, R.drawable.tab_crm, R.drawable.tab_mine};
    private int[] tabIconsSelected = {R.drawable.tab_home_selected, R.drawable.tab_proposal_selected, R.drawable.tab_crm_selected, R.drawable.tab_mine_selected};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public HomePageActivity() {
    }

    /**
     * The slide animation is applied only when the context is an Activity.
     */
    public static void start2(Context context) {
        context.startActivity(new Intent(context, HomePageActivity.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    public void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_home);
        // restoreSelectedTab checks tabLayout for null, so at this point it may only record the
        // saved index in currentTab.
        this.restoreIfSaved(savedInstanceState);
        Beta.checkUpgrade(false, false);
    }

    private void restoreIfSaved(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.restoreSelectedTab(savedInstanceState);
        }

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.restoreSelectedTab(savedInstanceState);
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that restoreSelectedTab reads, which equals KEY_SELECT_INDEX.
        outState.putInt("prv_select_index", this.currentTab);
        Bundle savedState = new Bundle();
        savedState.putInt("prv_select_index", this.currentTab);
        super.onSaveInstanceState(outState);
    }

    private void restoreSelectedTab(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so a missing value falls back to the first tab.
        this.currentTab = savedInstanceState.getInt("prv_select_index");
        if (this.tabLayout != null) {
            this.tabLayout.setCurrentTab(this.currentTab);
        }

    }

    public void initView() {
        super.initView();
        // tabLayout must be looked up before setupTabs runs, because setupTabs binds data and
        // listeners to it.
        this.tabLayout = (CommonTabLayout) ViewFinder.findView(this.mDecorView, R.id.commonTabLayout);
        this.setupTabs();
        // onTabSwitchEvent only receives PositionEvent posts while this activity is registered
        // with EventBus.
        this.setOpenEventBus(true);
        this.showFloatWindow();
    }

    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    public void requestNetData() {
        super.requestNetData();
        // Light status-bar text matches the first tab, the same setting that position 0 gets in
        // onTabSelect.
        this.mImmersionBar.statusBarDarkFont(false).init();
        (new Thread(new Runnable() {
            public void run() {
                CrashHandler.getInstance().upload();
            }
        })).start();
    }

    protected void onLoginStatusChanged() {
        super.onLoginStatusChanged();
        // The null check is needed because onDestroy sets fragments to null. Only fragments that
        // are currently added are told to dismiss their progress dialog.
        if (this.fragments != null && this.fragments.size() != 0) {
            for (Fragment f : this.fragments) {
                if (f instanceof BaseHaloFragment && f.isAdded()) {
                    ((BaseHaloFragment) f).dismissProgressDialog();
                }
            }
        }

    }

    private void requestLocationPermission() {
        // A second call within 1000 ms is ignored. When permission is granted, location starts
        // with callbacks that only log. When it is denied and the user chose to always deny, the
        // denied list goes to PermissionDenialHandler.
        if (!ClickUtils.isFastClick(1000)) {
            AndPermission.with(this).runtime().permission(Permission.Group.LOCATION).rationale(new PermissionRationale()).onGranted(new Action<List<String>>() {
                public void onAction(List<String> data) {
                    Logger.e("permission", "location:授权定位权限");
                    LocationHelper.getInstance().startLocationWithCallback(new LocationHelper.LocationCallback() {
                        public void onLocationSuccess() {
                            Logger.e("location", "location:定位成功");
                        }

                        public void onLocationFailure() {
                            Logger.e("location", "location:定位失败");
                        }
                    });
                }
            }).onDenied(new Action<List<String>>() {
                public void onAction(@NonNull List<String> data) {
                    Logger.e("permission", "location:拒绝定位权限1");
                    if (AndPermission.hasAlwaysDeniedPermission(HomePageActivity.this, data)) {
                        PermissionDenialHandler.handle(HomePageActivity.this, data);
                    }

                }
            }).start();
        }
    }

    /**
     * Handles pending navigation in a fixed order: the static push link, then the push type and
     * value stored in preferences, then the tim_page preference.
     */
    public void initData() {
        super.initData();
        MiddleActivity.handleDetailLink(pushType, pushValue, this);
        pushType = null;
        this.handlePushMessage();
        this.clearTimPage();
    }

    private void handlePushMessage() {
        // These locals shadow the static fields of the same name and are read from preferences.
        String pushType = UserPreferenceUtil.getInstance().getString(this, "jpush_type");
        String pushValue = UserPreferenceUtil.getInstance().getString(this, "jpush_value");
        // Opens only when a type is stored, even if the value is empty. Both keys are cleared
        // afterwards so the banner link opens once.
        if (!TextUtils.isEmpty(pushType)) {
            BannerManager.open(new BannerItem(pushType, pushValue), this);
            UserPreferenceUtil.getInstance().putString(this, "jpush_type", null);
            UserPreferenceUtil.getInstance().putString(this, "jpush_value", null);
        }

    }

    private void clearTimPage() {
        String timPage = UserPreferenceUtil.getInstance().getString(this, "tim_page");
        if (!TextUtils.isEmpty(timPage)) {
            ;
        }

        // The tim_page key is cleared whether or not it held a value.
        UserPreferenceUtil.getInstance().putString(this, "tim_page", null);
    }

    private void setupTabs() {
        this.tabEntities.clear();

        // For example, i = 2 pairs the third title with tab_crm_selected and tab_crm.
        for (int i = 0; i < this.titles.length; ++i) {
            this.tabEntities.add(new TabItem(this.titles[i], this.tabIconsSelected[i], this.tabIcons[i]));
        }

        // Fragments must exist before setTabData, which shows the fragment at each tab's index
        // inside R.id.fl_change.
        this.setupFragments();
        this.tabLayout.setTabData(this.tabEntities, this, R.id.fl_change, this.fragments);
        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            // Tabs 0 and 2 also post refresh events. Tab 0 uses light status-bar text and the
            // others use dark. Every branch releases all videos, so playback stops on any tab
            // switch.
            public void onTabSelect(int position) {
                HomePageActivity.this.currentTab = position;
                switch (position) {
                    case 0:
                        EventBus.getDefault().post(new RefreshHomeEvent());
                        HomePageActivity.this.mImmersionBar.statusBarDarkFont(false).init();
                        GSYVideoManager.releaseAllVideos();
                        break;
                    case 1:
                        HomePageActivity.this.mImmersionBar.statusBarDarkFont(true).init();
                        GSYVideoManager.releaseAllVideos();
                        break;
                    case 2:
                        EventBus.getDefault().post(new RefreshCrmEvent());
                        HomePageActivity.this.mImmersionBar.statusBarDarkFont(true).init();
                        GSYVideoManager.releaseAllVideos();
                        break;
                    case 3:
                        HomePageActivity.this.mImmersionBar.statusBarDarkFont(true).init();
                        GSYVideoManager.releaseAllVideos();
                }

            }

            public void onTabReselect(int position) {
            }
        });
        // The bar always starts on the first tab here; a saved index is reapplied by
        // onRestoreInstanceState.
        this.tabLayout.setCurrentTab(0);
    }

    private void setupFragments() {
        // Clears the list before adding so the indexes stay 0 to 3 in the same order as titles.
        this.fragments.clear();
        this.fragments.add(HomeFragment.newInstance());
        this.fragments.add(HomeProposalFragment.cancelCountDown());
        this.fragments.add(CrmHomeV7Fragment.newInstance());
        this.fragments.add(MineFragment.cancelCountDown());
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "background" for this context, then stops location and video.
        HttpRequestHelper.cancelRequests((Context) this, (Object) "background");
        LocationHelper.getInstance().destroy();
        GSYVideoManager.releaseAllVideos();
        if (this.fragments != null) {
            this.fragments.clear();
            this.fragments = null;
        }

    }

    public void onBackPressed() {
        this.confirmExit();
    }

    public void confirmExit() {
        // If backFromWindowFull handles the press by leaving full-screen video, nothing else
        // happens. Otherwise a 2000 ms window applies: a press at t=0 shows the toast, a press at
        // t=1500 exits, and a press at t=2500 shows the toast again.
        if (!GSYVideoManager.backFromWindowFull(this)) {
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                ToastUtil.show(this, this.getString(R.string.exist_two_click));
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }

        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent resets the screen to the first tab with light status-bar text without
        // posting RefreshHomeEvent.
        this.tabLayout.setCurrentTab(0);
        this.currentTab = 0;
        this.mImmersionBar.statusBarDarkFont(false).init();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTabSwitchEvent(PositionEvent event) {
        this.tabLayout.setCurrentTab(event.position);
        this.currentTab = event.position;
        switch (event.position) {
            case 0:
                this.mImmersionBar.statusBarDarkFont(false).init();
                GSYVideoManager.releaseAllVideos();
                break;
            case 1:
                this.mImmersionBar.statusBarDarkFont(true).init();
                GSYVideoManager.releaseAllVideos();
                break;
            case 2:
                this.mImmersionBar.statusBarDarkFont(true).init();
                GSYVideoManager.releaseAllVideos();
                break;
            case 3:
                this.mImmersionBar.statusBarDarkFont(true).init();
                GSYVideoManager.releaseAllVideos();
        }

    }

    public void onPause() {
        super.onPause();
        // Pauses and resumes video playback along with the activity lifecycle.
        GSYVideoManager.onPause();
    }

    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    private void showFloatWindow() {
        // Destroys any window already using this tag, so running initView again does not stack
        // duplicate floating icons.
        if (FloatWindow.get("polarbear_float") != null) {
            FloatWindow.destroy("polarbear_float");
        }

        Log.e("FloatWindow", "Create");
        // The icon is built on the application context rather than on this activity.
        ImageView imageView = new ImageView(PelteBexApplication.getInstance());
        imageView.setImageResource(R.drawable.icon_tv);
        FloatWindow.with(PelteBexApplication.getInstance()).setView(imageView).setY(1, 0.15F).setFilter(true, WeddingBanquetActivity.class, BabyBanquetActivity.class, HotelDetailActivity.class, PlanDetailActivity.class).setDesktopShow(true).setPermissionListener(new PermissionListener() {
            public void onSuccess() {
                Log.e("FloatWindow", "onSuccess");
            }

            public void onFail() {
                Log.e("FloatWindow", "onFail");
            }
        }).setTag("polarbear_float").build();
        // The click listener is set after build and opens ChooseDeviceActivity through the
        // application context.
        imageView.setOnClickListener(new ViewClickListener() {
            public void onViewClick(View v) {
                ChooseDeviceActivity.start(PelteBexApplication.getInstance());
            }
        });
    }

}
