/*
 * Builds a tabbed screen of case-video categories: a ViewPager of fragments with a MagicIndicator
 * tab strip bound to it. `requestNetData` asks for the category list. `onRequestSuccess` refills
 * `titles` and `fragments` in the same order, then notifies both adapters so tabs and pages
 * rebuild together. The tab adapter also reads `titleBean` to decide which tabs show a "new"
 * badge. The right top-bar label toggles `videoMode` and `portraitMode`, which are passed to list
 * fragments created afterwards and posted as a `TextFlagEvent` on the default EventBus. Video
 * playback is released on pause, and back presses go to the player first.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.adapter.TitledFragmentPagerAdapter;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.eventbus.TextFlagEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseTitleBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.CaseTitleBeanDataItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.ChooseVideoModeBean;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.CaseVideoListFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.VideoDynamicFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class CaseVideoActivity extends BaseVideoActivity {
    /**
     * Each tag is sent with its request and matched as a `case` label in `onRequestSuccess` to
     * route the response.
     */
    private static final String requestTitleListTag = "request_case_title_list_data";
    private static final String requestVideoModeTag = "request_choose_video_mode_data";
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    CaseTitleBean titleBean;
    private CommonNavigator commonNavigator;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;
    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * `fragments` and `titles` are the same list objects passed to `TitledFragmentPagerAdapter`
     * and read by the navigator adapter. They must stay index-aligned, one title per fragment, and
     * are refilled in place rather than reassigned.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Kept in step with `portraitMode`: "0" while it is false and "1" while it is true. Both start
     * in the first state.
     */
    private String videoMode = "0";
    private boolean portraitMode = false;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, CaseVideoActivity.class), true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_video);
    }

    @Override
    public void initView() {
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 7;
        viewPager = ViewFinder.findView(mDecorView, R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = ViewFinder.findView(mDecorView, R.id.magicIndicator);
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 until `titles` is filled, and `titles` is only filled after
                // `titleBean` is set from a successful response, so `getTitleView` below can read
                // `titleBean` without it being null.
                return CollectionUtil.size(titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                final BadgePagerTitleView badgeView = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                // With size 16 and a minimum scale of 0.8125, the smallest scaled text is 16 ×
                // 0.8125 = 13.
                simplePagerTitleView.setMinScale(0.8125f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                // Normal and selected colours are the same, so selecting a tab never changes its
                // text colour.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        // Clicking a tab clears its badge directly, in addition to the auto-cancel
                        // set below.
                        badgeView.setBadgeView(null);
                    }
                });
                badgeView.setInnerPagerTitleView(simplePagerTitleView);
                // Any `has_new` value other than "0" shows a badge. The tab `index` matches the
                // list index because `titles` was filled from the same list in the same order.
                if (!"0".equals(titleBean.data.list.get(index).has_new)) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.simple_badge_layout, null);
                    badgeView.setBadgeView(badgeTextView);
                    // The badge sits 4 dp left of the title content's right edge and 2 dp below
                    // its top edge.
                    badgeView.setXBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(
                            BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 4)
                    ));
                    badgeView.setYBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(
                            BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 2)
                    ));
                }
                badgeView.setAutoCancelBadge(true);
                return badgeView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 27 × 10 dp, placed 2 dp up from the bottom by
                // `setYOffset`.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so swipes
        // and tab clicks stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        mTopBarRightTitle.setText("横屏模板");
        mTopBarRightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Flips between the two template labels. `videoMode` changes together with
                // `portraitMode` so the pair never disagree.
                if (portraitMode) {
                    mTopBarRightTitle.setText("横屏模板");
                    portraitMode = false;
                    videoMode = "0";
                } else {
                    mTopBarRightTitle.setText("竖屏模板");
                    portraitMode = true;
                    videoMode = "1";
                }
                // Fragments that already exist get the new mode only through this event. Fragments
                // built after the toggle receive it as arguments in `onRequestSuccess`.
                org.greenrobot.eventbus.EventBus.getDefault().post(new TextFlagEvent(videoMode, portraitMode));
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Only the category list is requested at start. The mode request is not sent from
        // `requestNetData`.
        requestTitleList(true);
    }

    /**
     * 获取案例列表信息
     */
    private void requestTitleList(boolean isFirst) {
        // Asks the share-category endpoint for the categories of type "video".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", "video")
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                isFirst ? 3001 : 3002,
                5004,
                requestTitleListTag,
                entity,
                AppConfig.appShareCateUrl,
                CaseTitleBean.class,
                this);
    }

    /**
     * 获取模板信息
     */
    private void requestVideoModeList(boolean isFirst) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HaloHttpClient.getInstance(this).sendRequest(
                2001,
                4001,
                isFirst ? 3001 : 3002,
                5004,
                requestVideoModeTag,
                entity,
                AppConfig.dkpUserInfoUrl,
                ChooseVideoModeBean.class,
                this);
    }

    @Override
    public void registerListener() {
        super.registerListener();
    }

    @Override
    public void onRequestSuccess(String flag, int result, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(flag, result, msg, baseHaloBean);
        switch (flag) {
            case requestTitleListTag:
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    titleBean = (CaseTitleBean) baseHaloBean;
                    if (titleBean != null) {
                        // Both lists are cleared before the loop, so a repeated response replaces
                        // the tabs instead of appending duplicates.
                        titles.clear();
                        fragments.clear();
                        for (CaseTitleBeanDataItem item : titleBean.data.list) {
                            titles.add(item.name);
                            // A category with id "0" gets the dynamic-feed fragment. Every other
                            // id gets a list fragment built with the mode values current at this
                            // moment.
                            if ("0".equals(item.id)) {
                                fragments.add(VideoDynamicFragment.setupStickyHeaders());
                            } else {
                                fragments.add(CaseVideoListFragment.newInstance(item.id, videoMode, portraitMode));
                            }
                        }
                        // Both adapters are notified so the tab strip and the pager rebuild from
                        // the refilled lists at the same time.
                        navigatorAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case requestVideoModeTag:
                // This response closes the translucent loading dialog rather than switching to the
                // content view, and a success here changes nothing on screen.
                hideTranLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {

                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.case_video));
    }

    @Override
    public void onBackPressed() {
        // If the player handles back, for example to leave fullscreen, the activity stays open.
        if (JZVideoPlayer.backPress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every JZ player when the activity is paused, including players inside the
        // hosted fragments.
        JZVideoPlayer.releaseAllVideos();
    }
}
