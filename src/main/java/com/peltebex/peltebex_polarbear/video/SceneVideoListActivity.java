/*
 * Shows a pager with two video-list tabs under a MagicIndicator tab bar. No request is sent:
 * requestNetData shows the content view and calls setupIndicator. setupIndicator rebuilds the
 * titles and fragments lists, gives both lists to the pager adapter, and builds a CommonNavigator
 * whose adapter reads the same titles list. ViewPagerHelper then keeps the tab bar and the pager
 * in step. initView turns on the event bus so that the subscriber at the end can receive
 * follow-count events.
 */
package com.peltebex.peltebex_polarbear.video;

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

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.video.fragment.SceneVideoListFragment;
import com.peltebex.peltebex_polarbear.video.fragment.WeddingShowListFragment;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景视频列表
 */
public class SceneVideoListActivity extends HaloBaseHttpAppActivity {
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private FragmentTitlePagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Paired with titles by index: fragment i is the page shown under title i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> badgeCounts = new ArrayList<>();
    private View lineView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SceneVideoListActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_list);
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on event bus registration so onFollowNumStatusChange can receive events.
        setOpenEventBus(true);
        mTopBarCenterTitle.setText("实景视频");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        lineView = findViewById(R.id.line);
        // The divider line from the shared layout is hidden on this screen.
        lineView.setVisibility(View.GONE);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Content is shown right away because the tabs need no server data.
        showContentView();
        setupIndicator();
    }

    @Override
    public void onRequestFailed(String tag, int what, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, what, msg, baseHaloBean);
    }

    private void setupIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        // Both lists are cleared first so that calling setupIndicator again rebuilds two tabs
        // instead of appending duplicates.
        titles.clear();
        fragments.clear();

        titles.add("礼成方案");
        titles.add("婚礼秀");


        fragments.add(SceneVideoListFragment.newInstance());
        fragments.add(WeddingShowListFragment.newInstance());

        // The adapter gets both lists, so page count and page titles follow titles and fragments.
        adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same titles list as the pager adapter, so the number of tabs and the
                // number of pages stay equal.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                //自定义角标
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextSize(16f);
                titleView.setMinScale(0.9f);
                // Each title is half the screen width, so the two tabs fill the row; a 1080px-wide
                // screen gives 540px per tab.
                titleView.setWidth(ScreenUtil.getScreenWidth(SceneVideoListActivity.this) / 2);
                // The normal color is the selected color with an alpha of 0x99, about 60% opacity,
                // so unselected tabs look faded.
                titleView.setNormalColor(Color.parseColor("#99323038"));
                titleView.setSelectedColor(Color.parseColor("#323038"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final and captured per title, so each click jumps to its own
                        // page.
                        viewPager.setCurrentItem(position);
                    }
                });

                // 设置内容视图
                badgePagerTitleView.setInnerPagerTitleView(titleView);

                // 角标
                if (position == 0 && badgeCounts.size() > 0) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_number_badge_layout, null);
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    // 配置角标的位置规则
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));

                    if ("0".equals(badgeCounts.get(0))) {
                        badgeTextView.setVisibility(View.GONE);
                    } else {
                        badgeTextView.setVisibility(View.VISIBLE);
                        badgeTextView.setText(badgeCounts.get(0));
                    }
                }
                // The badge is not cleared automatically when its tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is drawn 33dp wide and 4dp tall under the selected title.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 33));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_ff6783_fe3e62_bg_c2_a180));

                return indicator;
            }
        });
        // The navigator must be set before binding, so the indicator has titles to follow the
        // pager with.
        magicIndicator.setNavigator(commonNavigator);

        // Links the pager's scroll and selection events to the indicator, so swiping moves the tab
        // highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Runs on the main thread once initView has enabled the event bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowNumStatusChange(FollowNumStatusChangeEvent event) {

    }

}
