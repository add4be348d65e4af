/*
 * Shows article categories as swipeable tabs. The category list is fetched from
 * AppConfig.appShareCateUrl with type "article", and each entry becomes a title plus a fragment:
 * id "0" gets the dynamic fragment, and every other id gets a list fragment for that id. The
 * titles and fragments lists are created once and passed by reference to the pager adapter, so the
 * response handler refills them in place and then notifies both adapters. Titles can carry a
 * new-content badge, and the top bar and search button open the poster and search screens.
 */
package com.peltebex.peltebex_polarbear.marketing.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseShareActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleTitleBean;
import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleTitleItem;
import com.peltebex.peltebex_polarbear.marketing.article.fragment.ArticleDynamicFragment;
import com.peltebex.peltebex_polarbear.marketing.article.fragment.ArticleListFragment;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.ManagerPosterActivity;
import com.peltebex.halobearlibrary.ViewFinder;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.ArrayList;
import java.util.List;

import library.http.HaloHttpClient;
import library.listutil.CollectionUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ArticleMarketActivity extends HaloBaseShareActivity {
    private static final String REQUEST_ARTICLE_TITLE_LIST = "request_article_title_list_data";

    /**
     * The context must be an Activity, because it is cast to apply the slide transition. Any other
     * context throws ClassCastException after the activity has already been started.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ArticleMarketActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Holds the last successful response. Title views read its list by index, so it stays aligned
     * with titles only because both are filled from the same response.
     */
    private ArticleTitleBean articleTitleBean;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageView searchButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TitledFragmentPagerAdapter pagerAdapter;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_article);
    }

    @Override
    public void initView() {
        searchButton = (ImageView) findViewById(R.id.btnSearch);
        viewPager = (ViewPager) ViewFinder.findView(mDecorView, R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) ViewFinder.findView(mDecorView, R.id.magicIndicator);
        // The adapter keeps these same titles and fragments lists, which is why onRequestSuccess
        // clears and refills them instead of assigning new lists.
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from titles, which stays empty until a response arrives, so no
                // title view reads articleTitleBean before it is set.
                return CollectionUtil.getSize(titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final BadgePagerTitleView badgeTitle = new BadgePagerTitleView(context);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                // With 16sp text, a minimum scale of 0.8125 shrinks unselected titles to 16 *
                // 0.8125 = 13sp. Normal and selected colors are the same, so only size marks the
                // current tab.
                simplePagerTitleView.setMinScale(0.8125f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        // Clicking a title removes its badge, which clears the new-content mark
                        // for that tab. Auto-cancel is also switched on below.
                        badgeTitle.setBadgeView(null);
                    }
                });
                badgeTitle.setInnerPagerTitleView(simplePagerTitleView);
                // A badge appears unless has_new is exactly "0", so a null or any other value also
                // shows it. The index matches titles because both follow the same list order.
                if (!"0".equals(articleTitleBean.data.list.get(index).has_new)) {
                    View badgeView = LayoutInflater.from(context).inflate(R.layout.simple_badge_layout, null);
                    badgeTitle.setBadgeView((TextView) badgeView);

                    // The badge is anchored to the title content's right and top edges, with
                    // offsets of -4dp horizontally and 2dp vertically.
                    badgeTitle.setXBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 4)));
                    badgeTitle.setYBadgeRule(new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 2)));
                }
                badgeTitle.setAutoCancelBadge(true);
                return badgeTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator drawableIndicator = new DrawableIndicator(context);
                drawableIndicator.setMode(2);
                // The indicator is a 27dp by 10dp drawable with a 2dp Y offset.
                drawableIndicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                drawableIndicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                drawableIndicator.setYOffset(UIUtil.dip2px(context, 2));
                drawableIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return drawableIndicator;
            }

        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding feeds page scrolls to the indicator, so the selected tab follows swipes as well
        // as clicks.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // mTopBarRightImage is inherited from the base activity. searchButton is only assigned in
        // initView, so initView must already have run.
        mTopBarRightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(ManagerPosterActivity.class);
            }
        });
        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ArticleSearchActivity.start(getActivity());
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until onRequestSuccess switches to content. The first load
        // passes true for isCache.
        showLoadingView();
        requestArticleTitles(true);
    }

    /**
     * 请求 文章标签数据
     */
    private void requestArticleTitles(boolean isCache) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", "article")
                .build();
        // isCache only selects the third code: 3001 when true and 3002 when false. Results come
        // back to this activity's onRequestSuccess, tagged with REQUEST_ARTICLE_TITLE_LIST.
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4001,
                isCache ? 3001 : 3002,
                5004,
                REQUEST_ARTICLE_TITLE_LIST,
                entity,
                AppConfig.appShareCateUrl,
                ArticleTitleBean.class,
                this);
    }

    /**
     * 请求数据回调
     *
     * @param requestId   请求id
     * @param what        What
     * @param NetType     网络类型
     * @param baseHaloBean 返回数据
     */
    @Override
    public void onRequestSuccess(String requestId, int what, String NetType, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestId, what, NetType, baseHaloBean);
        switch (requestId) {
            case REQUEST_ARTICLE_TITLE_LIST:
                // Content is shown before the status check, so the loading view is dismissed even
                // when iRet is not "1". In that case only the toast appears, and existing tabs
                // stay as they were.
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    articleTitleBean = (ArticleTitleBean) baseHaloBean;
                    if (articleTitleBean != null) {
                        // Both lists are cleared first, so a repeated response replaces the tabs
                        // instead of appending duplicates. For example, three items yield exactly
                        // three titles and three fragments.
                        titles.clear();
                        fragments.clear();
                        for (ArticleTitleItem item : articleTitleBean.data.list) {
                            titles.add(item.name);
                            if ("0".equals(item.id)) {
                                fragments.add(ArticleDynamicFragment.newInstance());
                            } else {
                                fragments.add(ArticleListFragment.newInstance(item.id));
                            }
                        }
                        // Both adapters must be notified once the lists change: the navigator
                        // rebuilds title views from titles, and the pager rebuilds pages from
                        // fragments.
                        navigatorAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(this, baseHaloBean.info);
                }
                break;
        }
    }

}
