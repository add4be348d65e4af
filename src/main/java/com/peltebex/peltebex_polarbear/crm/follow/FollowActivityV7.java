/*
 * Hosts the follow-up screen with per-tab count badges. Normal mode shows a follow list and a
 * schedule list, while leader mode shows three leader-mode follow lists, each given its own status
 * "1", "2" or "3". A user id from startForUser is passed into every list and selects the second
 * tab. Launch extras are read in setView and initData, and requestNetData starts the follow-count
 * request in leader mode before building the tabs. badgeNumbers is the shared state: setupTabs
 * resets it, the count response and EventBus events replace its entries, and each update rebuilds
 * the MagicIndicator titles, whose badges read one entry per tab.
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

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.crm.follow.bean.FollowNumberBean;
import com.peltebex.peltebex_polarbear.crm.follow.list.FollowListFragment;
import com.peltebex.peltebex_polarbear.crm.follow.list.ScheduleListFragment2;
import com.peltebex.peltebex_polarbear.crm.follow.view.ScaleBoldTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.eventbus.FollowNumStatusChangeEvent;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.listutil.CollectionUtil;
import library.http.CrmHttpClient;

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

public class FollowActivityV7 extends HaloBaseHttpAppActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private FragmentTitlePagerAdapter adapter;
    private CommonNavigator commonNavigator;
    private List<String> titles = new ArrayList<>();
    /**
     * One count string per tab position. In normal mode setupTabs seeds two "0" entries; in leader
     * mode it stays empty until the count response fills three, so every badge is hidden until
     * then.
     */
    private List<String> badgeNumbers = new ArrayList<>();
    public static final String TYPE_NORMAL = "type_normal";//普通
    public static final String TYPE_LEADER = "type_leader";//管理
    /**
     * Defaults to normal mode; only a non-empty from_type extra read in setView replaces it.
     */
    public String fromType = TYPE_NORMAL;
    /**
     * Null unless started by startForUser; it is passed to every list fragment and, when
     * non-empty, selects tab index 1.
     */
    private String userId;

    public static void start(Context mContext) {
        ActivityLauncher.startActivity(mContext,
                new Intent(mContext, FollowActivityV7.class), true);
    }

    /**
     * 店长中心入口
     */
    public static void startAsLeader(Context mContext) {
        Intent intent = new Intent(mContext, FollowActivityV7.class);
        intent.putExtra("from_type", TYPE_LEADER);
        ActivityLauncher.startActivity(mContext, intent, true);
    }

    /**
     * Opens on tab index 1 because setupTabs selects it whenever userId is non-empty.
     */
    public static void startForUser(Context mContext, String user_id) {
        Intent intent = new Intent(mContext, FollowActivityV7.class);
        intent.putExtra("user_id", user_id);
        ActivityLauncher.startActivity(mContext, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_list);
        // 获取传入来的参数
        Intent intent = getIntent();
        String fromType = intent.getStringExtra("from_type");
        if (!TextUtils.isEmpty(fromType)) {
            this.fromType = fromType;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Turns on the base activity's EventBus handling that onFollowNumStatusChange relies on.
        setOpenEventBus(true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("user_id");
        // The title reads 店长中心 (store manager centre) in leader mode and 跟进 (follow-up) otherwise.
        if (TYPE_LEADER.equals(fromType)) {
            mTopBarCenterTitle.setText("店长中心");
        } else {
            mTopBarCenterTitle.setText("跟进");
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Only leader mode asks the server for counts; normal-mode badges change only through
        // events. The response calls commonNavigator.notifyDataSetChanged, so the navigator built
        // in setupTabs must exist by the time it arrives.
        if (TYPE_LEADER.equals(fromType)) {
            requestFollowNumber(false);
        }
        showContentView();
        setupTabs();
    }

    private void setupTabs() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        View line = findViewById(R.id.line);
        titles.clear();
        // Clearing all three lists keeps titles, fragments and badge counts in step if the tabs
        // are built again.
        badgeNumbers.clear();
        fragments.clear();
        if (!TYPE_LEADER.equals(fromType)) {
            titles.add("客户");
            titles.add("日程");
            // The two placeholder zeros give onFollowNumStatusChange an index 0 to overwrite and
            // keep both normal-mode badges hidden until an event arrives.
            badgeNumbers.add("0");
            badgeNumbers.add("0");
            fragments.add(FollowListFragment.newInstance(userId, TYPE_NORMAL, ""));
            fragments.add(ScheduleListFragment2.newInstance(userId));
        } else {
            titles.add("待分配");
            titles.add("跟进失败");
            titles.add("已分配");
            // The three leader tabs use the same fragment type and differ only in the status
            // passed as the third argument.
            fragments.add(FollowListFragment.newInstance(userId, TYPE_LEADER, "1"));
            fragments.add(FollowListFragment.newInstance(userId, TYPE_LEADER, "2"));
            fragments.add(FollowListFragment.newInstance(userId, TYPE_LEADER, "3"));
            magicIndicator.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(),
                titles, fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so every tab's fragment stays alive: with three leader
        // tabs the limit is 3 and switching tabs does not recreate the lists.
        viewPager.setOffscreenPageLimit(titles.size());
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
                int width = ScreenUtil.getScreenWidth(FollowActivityV7.this) / titles.size();
                clipPagerTitleView.setWidth(width);
                clipPagerTitleView.setNormalColor(ContextCompat.getColor(FollowActivityV7.this, R.color.a99323038));
                clipPagerTitleView.setSelectedColor(ContextCompat.getColor(FollowActivityV7.this, R.color.a323038));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);

                // Every tab gets a badge view here, even when it starts hidden, so a later count
                // can show it after notifyDataSetChanged.
                TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_number_badge_layout, null);
                String badgeNum = "0";
                // An index with no count falls back to "0". For example, leader counts ["5", "12",
                // "0"] show "5" on tab 0 and "12" on tab 1, while tab 2 stays hidden.
                if (badgeNumbers.size() > index) {
                    badgeNum = badgeNumbers.get(index);
                }
                if (CollectionUtil.isEmpty(badgeNumbers) || "0".equals(badgeNum)) {
                    badgeTextView.setVisibility(View.GONE);
                } else {
                    badgeTextView.setVisibility(View.VISIBLE);
                    // Background width follows the digit count: 1 digit uses 16dp, 2 digits use
                    // 22dp, and any count of 3 or more digits such as "150" is shown as "99+" on
                    // the 28dp background.
                    switch (badgeNum.length()) {
                        case 1:
                            badgeTextView.setBackgroundResource(R.drawable.btn_fe3e62_bg_h16dp_w16dp_c8dp);
                            break;
                        case 2:
                            badgeTextView.setBackgroundResource(R.drawable.btn_fe3e62_bg_h16dp_w22dp_c8dp);
                            break;
                        case 3:
                        default:
                            badgeNum = "99+";
                            badgeTextView.setBackgroundResource(R.drawable.btn_fe3e62_bg_h16dp_w28dp_c8dp);
                            break;
                    }
                    badgeTextView.setText(badgeNum);
                }
                badgePagerTitleView.setBadgeView(badgeTextView);
                // The badge is offset +2 dp from the title content's right edge and -6 dp from its
                // top.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 2)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                // Draws a 45 × 3 dp bar from the blue drawable under the selected title.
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

    /**
     * Tag that lets onRequestSuccess pick out the count response.
     */
    private static final String REQUEST_FOLLOW_NUMBER_TAG = "REQUEST_FOLLOW_NUMBER";

    /**
     * Sends an empty parameter set to the follow-count endpoint and has the reply parsed as
     * FollowNumberBean.
     */
    private void requestFollowNumber(boolean showProgress) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        CrmHttpClient crmHttpClient = CrmHttpClient.getInstance2(getActivity());
        crmHttpClient.sendRequest(2001, 4001, 3002, 5002,
                REQUEST_FOLLOW_NUMBER_TAG,
                entity,
                AppConfig.URL_FOLLOW_NUMBER,
                FollowNumberBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int statusCode, String msg404, BaseHaloBean getData) {
        // The base class handles the response first; only the count tag is acted on here, and
        // other tags pass through the switch untouched.
        super.onRequestSuccess(requestTag, statusCode, msg404, getData);
        switch (requestTag) {
            case REQUEST_FOLLOW_NUMBER_TAG://获取跟进数量
                if ("1".equals(getData.iRet)) {
                    FollowNumberBean bean = (FollowNumberBean) getData;
                    badgeNumbers.clear();
                    // Positions match the leader tabs: the to-be-assigned count, the
                    // follow-up-failed count, and a fixed "0" so the assigned tab never shows a
                    // badge. The counts are used as strings from the server, so their length picks
                    // the badge width.
                    badgeNumbers.add(bean.data.not_assign_number);
                    badgeNumbers.add(bean.data.follow_fail_number);
                    badgeNumbers.add("0");
                    commonNavigator.notifyDataSetChanged();
                } else {
                    // On any iRet other than "1" the server's info text is shown and the badges
                    // keep their previous values.
                    ToastUtil.showToast(PelteBexApplication.getInstance(), getData.info);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowNumStatusChange(FollowNumStatusChangeEvent event) {
        // A leader-mode event carries no usable number and only triggers a new count request on a
        // leader-mode screen. Any other event's not_follow_num replaces the first tab's count on a
        // normal-mode screen.
        if (TYPE_LEADER.equals(event.from_type)) {
            if (TYPE_LEADER.equals(fromType)) {
                requestFollowNumber(false);
            }
        } else if (!TYPE_LEADER.equals(fromType)) {
            // Index 0 exists because normal-mode setupTabs seeded two entries; the schedule tab's
            // entry stays "0", so its badge stays hidden.
            badgeNumbers.set(0, event.not_follow_num + "");
            commonNavigator.notifyDataSetChanged();
        }
    }
}
