/*
 * Shows one wedding banquet service category passed in the intent extra "item": a header with
 * icon, title, subtitle and description, and below it a swipeable pager with one tab per entry in
 * the category's list. start launches it with a slide transition. initView reads the extra and
 * fills the header; initData then creates the pager adapter and a MagicIndicator tab strip bound
 * to the pager, and only after both exist calls loadFragments, which fills the shared titles and
 * fragments lists and notifies both adapters. Because titles feeds both the pager adapter and the
 * tab strip, the two show the same tabs.
 */
package com.peltebex.peltebex_polarbear.boe.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.layoutview.StateLayout;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEActivity;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetItem;
import com.peltebex.peltebex_polarbear.boe.fourperson.FourPersonServiceFragment;
import com.peltebex.peltebex_polarbear.boe.fourperson.FourPersonTypeFragment;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import library.view.viewPager.HackyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WeddingBanquetFourServiceActivity extends HaloBaseBOEActivity {

    private StateLayout stateLayout;

    /* 标题栏 */
    // 返回
    private LinearLayout backButton;

    // 分类图标
    private ImageView icon;
    // 分类名称
    private HLTextView typeText;
    // 分类描述
    private HLTextView descText;
    // 分类副标题
    private HLTextView subtitleText;

    private WeddingBanquetItem item;
    private HackyViewPager viewPager;
    private FragmentTitlePagerAdapter pagerAdapter;
    /**
     * Filled by loadFragments and handed to the pager adapter, which reads it as its pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels shared by the pager adapter and the navigator adapter; cleared and refilled by
     * loadFragments.
     */
    private List<String> titles = new ArrayList<>();
    private CommonNavigator navigator;
    private MagicIndicator indicator;
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * The item travels as the "item" extra that initView reads back with getSerializableExtra.
     */
    public static void start(Context context, WeddingBanquetItem item) {
        Intent intent = new Intent(context, WeddingBanquetFourServiceActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
        // The slide animation can only be overridden on an Activity, so other contexts start the
        // screen with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wedding_banquet_four_service);
    }


    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();

        stateLayout = findViewById(R.id.mStateLayout);

        backButton = findViewById(R.id.title_back);

        icon = findViewById(R.id.iv_icon);
        typeText = findViewById(R.id.tv_type);
        descText = findViewById(R.id.tv_desc);
        subtitleText = findViewById(R.id.tv_subtitle);
        indicator = findViewById(R.id.magic_indicator);
        viewPager = (HackyViewPager) findViewById(R.id.vp_main);
        // The extra and its title must be present, since item and item.title are dereferenced
        // right below.
        item = (WeddingBanquetItem) getIntent().getSerializableExtra("item");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // pick the category icon by title
        String title = item.title;
        // Each case compares the title's hashCode with a constant before calling equals, so the
        // int check filters before the string comparison; a title that matches no case leaves the
        // icon as the layout set it.
        int hashCode = title.hashCode();
        if (hashCode == 686578 && title.equals("")) {
            icon.setImageResource(R.drawable.boe_icon_mc);
        } else if (hashCode == 24206955 && title.equals("")) {
            icon.setImageResource(R.drawable.boe_icon_makeup);
        } else if (hashCode == 25448443 && title.equals("")) {
            icon.setImageResource(R.drawable.boe_icon_camera);
        } else if (hashCode == 25332317 && title.equals("")) {
            icon.setImageResource(R.drawable.boe_icon_photography);
        }

        String desc = "";
        if (item.desc != null) {
            // Builds the description from the desc lines: for ["A", "B"] the result is
            // "-\n\nA\nB"; the dash and blank line come only before the first entry. A null or
            // empty desc leaves it empty.
            for (int i = 0; i < item.desc.size(); i++) {
                if (i == 0) {
                    desc = "-\n\n" + item.desc.get(i);
                } else {
                    desc = desc + "\n" + item.desc.get(i);
                }
            }
        }
        typeText.setText(item.title);
        subtitleText.setText(item.subtitle);
        descText.setText(desc);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
    }

    @Override
    public void initData() {
        super.initData();
        viewPager.setLocked(false);
        // Keeps up to seven pages on each side of the current one alive, so switching tabs does
        // not recreate the fragments.
        viewPager.setOffscreenPageLimit(7);
        // The adapter keeps the titles and fragments lists themselves, which loadFragments fills
        // later before calling notifyDataSetChanged.
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows titles, the same list the pager adapter uses, so tabs and
                // pages line up after loadFragments refreshes both.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // The dp_17 dimension comes back in pixels and setTextSize expects sp, so it is
                // converted back before use.
                simplePagerTitleView.setTextSize(
                        ScreenUtil.px2sp(getActivity(),
                                getActivity().getResources().getDimensionPixelSize(R.dimen.dp_17)));
                simplePagerTitleView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.dp_30), 0, getActivity().getResources().getDimensionPixelSize(R.dimen.dp_30), 0);
                simplePagerTitleView.setNormalColor(Color.parseColor(""));
                simplePagerTitleView.setSelectedColor(Color.parseColor(""));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each tab's click jumps the pager to its
                        // own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator linePagerIndicator = new DrawableIndicator(context);
                linePagerIndicator.setMode(2);
                // The indicator drawable is 20dp wide and 3dp tall, placed with a 2dp vertical
                // offset.
                linePagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 20.0));
                linePagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 3.0));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_fe246c_bg_c1));
                return linePagerIndicator;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection events to the tab strip, so swiping moves the
        // indicator too.
        ViewPagerHelper.bind(indicator, viewPager);
        // Needs pagerAdapter and navigatorAdapter, both created above, because loadFragments
        // notifies them.
        loadFragments();
    }

    /**
     * For each entry in item.list, adds its title as a tab label and a fragment for its
     * service_type; item.list must be non-null when item is present.
     */
    public void loadFragments() {
        titles.clear();
        fragments.clear();
        if (item != null) {
            for (int i = 0; i < item.list.size(); i++) {
                titles.add(item.list.get(i).title);

                // pick the fragment type by category title
                String title = item.title;
                // The switch keys on the outer category's title, the same for every entry, so all
                // tabs get the same fragment class and differ only by service type.
                int hashCode = title.hashCode();
                if (hashCode == 686578 && title.equals("")) {
                    fragments.add(FourPersonTypeFragment.newInstance("1", item.list.get(i).service_type));
                } else if (hashCode == 24206955 && title.equals("")) {
                    fragments.add(FourPersonTypeFragment.newInstance("4", item.list.get(i).service_type));
                } else if (hashCode == 25448443 && title.equals("")) {
                    fragments.add(FourPersonServiceFragment.newInstance("", item.list.get(i).service_type));
                } else if (hashCode == 25332317 && title.equals("")) {
                    fragments.add(FourPersonServiceFragment.newInstance("", item.list.get(i).service_type));
                }
            }
        }
        // Both adapters are notified after the lists are refilled so the pager and the tab strip
        // rebuild from the same data.
        pagerAdapter.notifyDataSetChanged();
        navigatorAdapter.notifyDataSetChanged();
    }

}
