/*
 * Shows share-picture categories as swipeable tabs. initView wires a TitledFragmentPagerAdapter
 * and a CommonNavigator over the same titles and fragments lists, then binds the indicator to the
 * ViewPager. requestNetData asks the server for categories of type "images", and onRequestSuccess
 * refills both lists in place and notifies both adapters. The adapters hold these very list
 * objects, so the lists must be cleared and refilled, never replaced.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.adapter.TitledFragmentPagerAdapter;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsCate;
import com.peltebex.peltebex_polarbear.marketing.sharepics.bean.SharePicsCateBean;
import com.peltebex.peltebex_polarbear.marketing.sharepics.fragment.ShareListFragment;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Share pictures: one tab per picture category, each a ShareListFragment; the search button opens
 * PicsSearchActivity.
 */
public class SharePicsListActivity extends HaloBaseHttpAppActivity {
    /**
     * Tag that routes the category answer to its branch in onRequestSuccess.
     */
    private static final String REQUEST_PICS_CATE_LIST = "request_pics_cate_list";
    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    private TitledFragmentPagerAdapter fragmentAdapter;
    /**
     * Filled in step with titles, so the fragment at index i belongs to the title at index i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SharePicsListActivity.class));
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_case_poster);
    }

    @Override
    public void initView() {
        viewPager = ViewFinder.findView(mDecorView, R.id.viewPager);
        MagicIndicator magicIndicator = ViewFinder.findView(mDecorView, R.id.magicIndicator);
        fragmentAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(fragmentAdapter);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe count, which is 0 before the categories arrive, so the navigator
                // starts with no tabs.
                return CollectionUtil.getSize(titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#333333"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title pages the ViewPager to that tab, and ViewPagerHelper
                        // feeds the scroll back to the navigator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; the title views alone show the
                // selection, through their normal and selected colours.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Passes the ViewPager's scroll and selection events to the MagicIndicator, keeping the
        // tabs in step with swiping.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        ViewFinder.findView(mDecorView, R.id.btnSearch).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PicsSearchActivity.launch(SharePicsListActivity.this);
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view stays up until an answer arrives; onRequestSuccess switches to the
        // content view.
        showLoadingView();
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("type", "images").build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, 3001, 5004, REQUEST_PICS_CATE_LIST, requestParams, AppConfig.appShareCateUrl, SharePicsCateBean.class, this);
    }

    @Override
    public void onRequestSuccess(String netTag, int anInt, String data, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(netTag, anInt, data, baseHaloBean);
        // Answers with other tags are left to the superclass call above.
        if (REQUEST_PICS_CATE_LIST.equals(netTag)) {
            // The content view returns before the result code is checked, so a failed answer shows
            // its toast over the content.
            showContentView();
            // An iRet of "1" takes the success path; any other value only shows the server's info
            // text and keeps the current tabs.
            if ("1".equals(baseHaloBean.iRet)) {
                // Both lists are cleared together, so a repeated load doesn't append duplicate
                // tabs and the indexes stay paired.
                titles.clear();
                fragments.clear();
                for (SharePicsCate cate : ((SharePicsCateBean) baseHaloBean).data.list) {
                    // Each page fragment is made for one category id.
                    fragments.add(ShareListFragment.newInstance(cate.id));
                    titles.add(cate.name);
                }
                // Both adapters are notified only after the lists are complete, so the tab strip
                // and the pages change together.
                commonNavigator.notifyDataSetChanged();
                fragmentAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }
}
