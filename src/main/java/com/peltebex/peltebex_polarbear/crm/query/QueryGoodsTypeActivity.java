/*
 * Hosts two goods-list tabs in a ViewPager with a MagicIndicator strip above it. Instead of
 * fetching data, requestNetData shows the content view and calls setupTabs, which rebuilds both
 * fragments, their titles, the navigator's title views and the indicator, then binds the strip to
 * the pager so swipes and title taps stay in sync. The first tab can show a number badge taken
 * from badgeCounts.
 */
package com.peltebex.peltebex_polarbear.crm.query;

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
import com.peltebex.peltebex_polarbear.crm.query.fragment.GoodsListFragment;
import com.peltebex.peltebex_polarbear.crm.query.fragment.GoodsListFragment2;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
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

public class QueryGoodsTypeActivity extends HaloBaseHttpAppActivity {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    public static void launch(Context context) {
        Intent intent = new Intent(context, QueryGoodsTypeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_list);
    }

    private CommonNavigator commonNavigator;
    private FragmentTitlePagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Only the first entry is read, as the badge for tab 0: "0" hides the badge and any other
     * value is shown as its text; an empty list means no badge view is attached at all.
     */
    private List<String> badgeCounts = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // Enables the base class's event-bus flag; the @Subscribe handler at the end of the class
        // only receives events while the activity is registered with EventBus.
        setOpenEventBus(true);
        mTopBarCenterTitle.setText("婚礼案例");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }


    @Override
    public void requestNetData() {
        // This screen makes no request of its own; the data loading for each tab belongs to its
        // fragment, so this step only builds the tabs.
        super.requestNetData();
        showContentView();
        setupTabs();
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, code, msg, baseBean);
    }


    private void setupTabs() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        // Titles and fragments are cleared first so a repeated requestNetData does not add
        // duplicate tabs; both lists must stay the same length and in the same order.
        titles.clear();
        fragments.clear();
        titles.add("礼成");
        titles.add("店铺");
        fragments.add(GoodsListFragment.newInstance());
        fragments.add(GoodsListFragment2.newInstance());
        pagerAdapter = new FragmentTitlePagerAdapter(this.getSupportFragmentManager(), titles,fragments);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The strip shows one title per entry in titles, two after setupTabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles.get(position));
                scaleTransitionPagerTitleView.setTextSize(15);
                scaleTransitionPagerTitleView.setMinScale(1f);
                // Each title is half the screen wide, so the two tabs together fill the width.
                scaleTransitionPagerTitleView.setWidth(ScreenUtil.getScreenWidth(QueryGoodsTypeActivity.this)/2);
                // The unselected colour is the selected colour with alpha 0x99, so inactive titles
                // look faded.
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#99323038"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#323038"));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title pages the ViewPager to it; the final position parameter
                        // is captured for the click listener.
                        viewPager.setCurrentItem(position);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(scaleTransitionPagerTitleView);
                // The badge view is attached only to the first tab and only when a count exists.
                if (position == 0 && badgeCounts.size() > 0) {
                    TextView messageBadge = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_number_badge_layout, null);
                    badgePagerTitleView.setBadgeView(messageBadge);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
                    if("0".equals(badgeCounts.get(0))){
                        messageBadge.setVisibility(View.GONE);
                    }else{
                        messageBadge.setVisibility(View.VISIBLE);
                        messageBadge.setText(badgeCounts.get(0));
                    }
                }
                // Keeps the badge in place when its tab is selected.
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator drawableIndicator = new DrawableIndicator(context);
                drawableIndicator.setMode(2);
                // The indicator is drawn from a drawable 33 dp wide and 4 dp high under the
                // selected title.
                drawableIndicator.setDrawableWidth(UIUtil.dip2px(context, 33));
                drawableIndicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                drawableIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2fc1c2_bg_c2dp));
                return drawableIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the ViewPager's page and scroll events to the indicator; it must follow
        // setNavigator so there is a navigator to drive.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowNumChanged(FollowNumStatusChangeEvent event){

    }
}
