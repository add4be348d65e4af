/*
 * Builds the proposal home screen: a two-tab ViewPager of proposal lists with a MagicIndicator tab
 * strip above it, plus buttons that open the user's own proposals and the proposal search.
 * initView looks up the views and sizes the status-bar spacer, then calls setupTabs. setupTabs
 * must run after viewPager and magicIndicator are assigned, since it sets the adapter on one and
 * binds the other to it. The titles list and the fragments list are filled in the same order, so
 * tab index i shows fragment i, and the navigator adapter reads titles for both its tab count and
 * its labels.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.BaseHaloFragment;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.homepage.fragment.proposal.ProposalListFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.proposal.SearchProposalActivityV2;
import com.peltebex.peltebex_polarbear.usercenter.MyProposalActivity;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HomeProposalFragment extends BaseHaloFragment {
    private MagicIndicator magicIndicator;
    private List<String> titles;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    private View statusBarView;
    private FragmentTitlePagerAdapter pagerAdapter;
    private LinearLayout rootLayout;

    private List<Fragment> fragments = new ArrayList<>();
    private ImageView packageView;
    private ImageView searchView;

    /**
     * Factory that returns a new instance with no arguments; none are needed because the tabs are
     * fixed in setupTabs.
     */
    public static HomeProposalFragment cancelCountDown() {
        return new HomeProposalFragment();
    }

    @Override
    public void initView() {
        statusBarView = getView().findViewById(R.id.status_bar);
        // Stretches the spacer view to the status bar height so the content starts below it; the
        // helper is given the hosting activity as its Context.
        statusBarView.getLayoutParams().height = ScreenUtil2.getStatusBarHeight((Context) getActivity());

        viewPager = getView().findViewById(R.id.viewPager);
        // 预加载一个缓存
        viewPager.setOffscreenPageLimit(1);
        magicIndicator = (MagicIndicator) getView().findViewById(R.id.magicIndicator);
        packageView = getView().findViewById(R.id.iv_package);
        searchView = getView().findViewById(R.id.iv_search);
        rootLayout = getView().findViewById(R.id.ll_root_view);
        // The root layout is also padded from the top by the status bar height, using the other
        // screen helper.
        rootLayout.setPadding(0, ScreenUtil.getStatusBarHeight(getActivity()), 0, 0);

        // Tabs are built before the click listeners; each listener just starts its activity from
        // the hosting activity.
        setupTabs();

        packageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProposalActivity.start(getActivity());
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchProposalActivityV2.start(getActivity());
            }
        });
    }

    private void setupTabs() {
        titles = new ArrayList<>();
        // Clearing first keeps the fragments field from growing if setupTabs runs again, since it
        // outlives a single call, whereas titles is replaced outright.
        fragments.clear();
        titles.add("最新上线");
        titles.add("热门方案");

        // These filter strings equal ProposalListFragment.TYPE_CREATED_AT and TYPE_USED_NUM and
        // are sent as its filter_type request parameter; their order must match the titles added
        // above.
        fragments.add(ProposalListFragment.newInstance("created_at"));
        fragments.add(ProposalListFragment.newInstance("used_num"));

        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), titles, fragments);

        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if titles is null, in which case the strip shows no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));

                titleView.setTextSize(15f);
                // Each title takes half the screen width, so the two tabs together fill it; for
                // example, a 1080 px wide screen gives 540 px per title.
                titleView.setWidth(ScreenUtil.getScreenWidth(context) / 2);
                // Unselected titles shrink to 86% of their size and use the lighter gray; the
                // selected title is full size in the darker gray.
                titleView.setMinScale(0.86f);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is sized in dp converted to pixels, 27 by 10 dp, with a 2
                // dp Y offset.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));

                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the strip
        // follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Called only once the pager and the strip are fully wired.
        showContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_proposal;
    }
}
