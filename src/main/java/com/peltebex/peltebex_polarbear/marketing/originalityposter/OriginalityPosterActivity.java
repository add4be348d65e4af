/*
 * Shows poster categories as swipeable pages under a tab strip, fetching the categories from the
 * server when the screen loads. The titles, fragments and new-flag lists run in parallel: entry i
 * of each describes the same category. A successful response clears and refills all three in
 * place, then notifies the tab adapter and the page adapter so tabs and pages change together. The
 * top bar image opens poster management and the search button opens poster search.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.adapter.TitledFragmentPagerAdapter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PostTitleBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.bean.PostTitleItem;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.PosterDynamicFragment;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.PosterListFragment;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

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

/**
 * 名称：创意海报
 */

public class OriginalityPosterActivity extends HaloBaseHttpAppActivity {
    /**
     * Tag that sends the category response to its case in onRequestSuccess.
     */
    private static final String REQUEST_POSTER_TITLE_LIST = "request_poster_title_list_data"; //海报标题分类列表
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private TitledFragmentPagerAdapter fragmentAdapter;
    private ImageView searchButton;

    /**
     * The pager adapter is built with these list objects and the tab adapter reads titles and
     * hasNewFlags directly, so they are refilled in place and never replaced.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<String> hasNewFlags = new ArrayList<>();


    /**
     * Needs an Activity context, because the context is cast to Activity to apply the slide
     * transition.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OriginalityPosterActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_poster);
    }

    @Override
    public void initView() {
        searchButton = ViewFinder.findView(mDecorView, R.id.btnSearch);
        viewPager = ViewFinder.findView(mDecorView, R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments
        // aren't rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        magicIndicator = ViewFinder.findView(mDecorView, R.id.magicIndicator);
        fragmentAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, so it is 0 until the category response arrives.
                return CollectionUtil.getSize(titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab wraps the scaling title in a badge view so a new-item marker can be
                // placed at its top-right corner.
                final BadgePagerTitleView badgeView = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(16);
                // Unselected titles shrink to 0.8125 of 16, which is 13.
                titleView.setMinScale(0.8125f);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab switches the page and removes that tab's badge at once.
                        viewPager.setCurrentItem(index);
                        badgeView.setBadgeView(null);
                    }
                });
                badgeView.setInnerPagerTitleView(titleView);
                //新的未读角标
                if (!hasNewFlags.get(index).equals("0")) {
                    badgeView.setBadgeView((TextView) (LayoutInflater.from(context).inflate(R.layout.simple_badge_layout, null)));
                    // The badge sits -4dp from the content's right edge and 2dp from its top.
                    badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 4)));
                    badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 2)));
                }
                badgeView.setAutoCancelBadge(true);
                return badgeView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The selected-tab marker is a 27 by 10 dp image with a 2dp vertical offset.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_selected);
                indicator.setIndicatorDrawable(drawable);
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Connects the pager to the indicator so page scrolls move the tab marker; tab taps move
        // the pager through the click listener above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void registerListener() {
        super.registerListener();
        //进入海报管理
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(ManagerPosterActivity.class);
            }
        });
        //搜索按钮
        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PosterSearchActivity.start(OriginalityPosterActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.originality_poster));
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Passing true selects code 3001 for the category request.
        requestTitleList(true);
    }

    //获取标题分类列表
    private void requestTitleList(boolean isRefresh) {
        // Only categories of the poster type are requested.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("type", "poster").build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, REQUEST_POSTER_TITLE_LIST, requestParams, AppConfig.appShareCateUrl, PostTitleBean.class, this);
    }

    @Override
    public void onRequestSuccess(String netTag, int anInt, String data, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(netTag, anInt, data, baseHaloBean);
        switch (netTag) {
            case REQUEST_POSTER_TITLE_LIST:
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    PostTitleBean bean = (PostTitleBean) baseHaloBean;
                    if (bean != null) {
                        // All three lists are cleared and refilled together so entry i stays
                        // aligned across them.
                        titles.clear();
                        fragments.clear();
                        hasNewFlags.clear();
                        for (PostTitleItem item : bean.data.list) {
                            // Category id "0" gets the dynamic fragment; every other id gets a
                            // list fragment for that id.
                            if ("0".equals(item.id)) {
                                fragments.add(PosterDynamicFragment.newInstance());
                            } else {
                                fragments.add(PosterListFragment.newInstance(item.id));
                            }
                            titles.add(item.name);
                            hasNewFlags.add(item.has_new);
                        }
                        // Both adapters are notified only after the lists are complete, so tabs
                        // and pages update in one step.
                        navigatorAdapter.notifyDataSetChanged();
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any iRet other than "1" shows the server message and leaves the previous
                    // tabs in place.
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }
}
