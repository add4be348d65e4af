/*
 * Hosts a tabbed follow-up screen whose tabs depend on how it was started. A plain start shows a
 * customer list and a schedule list, and startAsLeader shows three leader-mode customer lists.
 * startForUser passes a user id into every list and opens the second tab. Launch extras are read
 * in setView and initView, and requestNetData builds the tabs locally without sending a request. A
 * MagicIndicator bound to the ViewPager draws one title per tab with an equal share of the screen
 * width, and an EventBus subscription feeds the first tab's badge.
 */
package com.peltebex.peltebex_polarbear.crm.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.crm.follow.list.CustomerListFragment;
import com.peltebex.peltebex_polarbear.crm.follow.list.ScheduleListFragment;
import com.peltebex.peltebex_polarbear.crm.follow.view.ScaleBoldTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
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

@Deprecated
public class FollowActivity extends HaloBaseHttpAppActivity {

    /**
     * titles and fragments are parallel lists rebuilt together in setupTabs; title i names
     * fragment i in the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private FragmentTitlePagerAdapter adapter;
    private CommonNavigator commonNavigator;
    private List<String> titles = new ArrayList<>();
    /**
     * The newest event count sits at index 0 and is the only entry ever shown; while the list is
     * empty no badge view is attached at all.
     */
    private List<String> badgeNumbers = new ArrayList<>();
    public static final String TYPE_NORMAL = "type_normal";//普通
    public static final String TYPE_LEADER = "type_leader";//管理
    /**
     * Defaults to normal mode; only a non-empty from_type extra read in setView replaces it.
     */
    public String fromType = TYPE_NORMAL;
    /**
     * Null unless launched by startForUser; it is passed to every list fragment and, when
     * non-empty, makes setupTabs open tab index 1.
     */
    private String userId;

    /**
     * Starts in normal mode with no user id, so the first tab is selected.
     */
    public static void start(Context mContext) {
        ActivityLauncher.startActivity(mContext,
                new Intent(mContext, FollowActivity.class), true);
    }
    /**
     * 店长中心入口
     */
    public static void startAsLeader(Context mContext) {
        Intent intent = new Intent(mContext, FollowActivity.class);
        intent.putExtra("from_type", TYPE_LEADER);
        ActivityLauncher.startActivity(mContext, intent, true);
    }

    /**
     * Normal mode for one user; the screen opens on the schedule tab because userId is non-empty.
     */
    public static void startForUser(Context mContext, String user_id) {
        Intent intent = new Intent(mContext, FollowActivity.class);
        intent.putExtra("user_id", user_id);
        ActivityLauncher.startActivity(mContext, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_list);
        // 获取传入来的参数
        Intent intent = getIntent();
        // The local shadows the field, so this.fromType is needed to keep the extra; a missing or
        // empty extra leaves TYPE_NORMAL.
        String fromType = intent.getStringExtra("from_type");
        if (!TextUtils.isEmpty(fromType)) {
            this.fromType = fromType;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on the base activity's EventBus handling, which onFollowNumStatusChange depends
        // on.
        setOpenEventBus(true);
        userId = getIntent().getStringExtra("user_id");
        // The title reads 店长中心 (store manager centre) in leader mode and 跟进 (follow-up) otherwise.
        if (TYPE_LEADER.equals(fromType)) {
            mTopBarCenterTitle.setText("店长中心");
        } else {
            mTopBarCenterTitle.setText("跟进");
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // No request is sent here; the content view is shown straight away and the tabs are built
        // locally.
        showContentView();
        setupTabs();
    }

    @Override
    public void onRequestFailed(String requestTag, int statusCode, String msg404, BaseHaloBean getData) {
        super.onRequestFailed(requestTag, statusCode, msg404, getData);
    }


    /**
     * Rebuilds the tabs from scratch; clearing titles and fragments first keeps a second call from
     * doubling the pages.
     */
    private void setupTabs() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        View line = findViewById(R.id.line);
        titles.clear();
        fragments.clear();
        // Normal mode gets a customer list and a schedule list. Leader mode gets three customer
        // lists for to-be-assigned, follow-up failed and assigned, all created with the same
        // arguments. The indicator and divider are made visible only in the leader branch, so in
        // normal mode they keep their layout visibility.
        if (!TYPE_LEADER.equals(fromType)) {
            titles.add("客户");
            titles.add("日程");
            fragments.add(CustomerListFragment.newInstance(userId,""));
            fragments.add(ScheduleListFragment.newInstance(userId));
        } else {
            titles.add("待分配");
            titles.add("跟进失败");
            titles.add("已分配");
            fragments.add(CustomerListFragment.newInstance(userId,TYPE_LEADER));
            fragments.add(CustomerListFragment.newInstance(userId,TYPE_LEADER));
            fragments.add(CustomerListFragment.newInstance(userId,TYPE_LEADER));
            magicIndicator.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ScaleBoldTransitionPagerTitleView clipPagerTitleView = new ScaleBoldTransitionPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextSize(15);
                clipPagerTitleView.setMinScale(1);
                // Each title gets an equal slice of the screen: on a 1080 px wide screen the two
                // normal-mode tabs are 540 px each and the three leader-mode tabs 360 px each.
                int width = ScreenUtil.getScreenWidth(FollowActivity.this) / titles.size();
                clipPagerTitleView.setWidth(width);
                clipPagerTitleView.setNormalColor(ContextCompat.getColor(FollowActivity.this, R.color.a99323038));
                clipPagerTitleView.setSelectedColor(ContextCompat.getColor(FollowActivity.this, R.color.a323038));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager, and ViewPagerHelper.bind then moves
                        // the indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                // Only the first tab ever gets a badge, and only after at least one event has
                // arrived; a count of "0" hides the badge instead of showing zero.
                if (index == 0 && badgeNumbers.size() > 0) {
                    TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_number_badge_layout, null);
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    // The badge is offset -2 dp from the title content's right edge and -6 dp from
                    // its top.
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
                    if ("0".equals(badgeNumbers.get(0))) {
                        badgeTextView.setVisibility(View.GONE);
                    } else {
                        badgeTextView.setVisibility(View.VISIBLE);
                        badgeTextView.setText(badgeNumbers.get(0));
                    }
                }
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a 45 × 3 dp bar from the blue drawable under the selected title.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 45));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 3));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2978ff_bg_c1dp));
                return indicator;
            }
        });
        this.magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(this.magicIndicator, viewPager);
        // Opens the second tab for startForUser, which is the schedule list in normal mode and the
        // follow-up-failed list in leader mode.
        if (!TextUtils.isEmpty(userId)) {
            viewPager.setCurrentItem(1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowNumStatusChange(FollowNumStatusChangeEvent event) {
        // Each event inserts its not_follow_num at the front, so the list grows by one per event
        // while getTitleView reads only the newest value. notifyDataSetChanged rebuilds the title
        // views so the badge is redrawn.
        badgeNumbers.add(0, event.not_follow_num + "");
        commonNavigator.notifyDataSetChanged();
    }
}
