/*
 * Shows a horizontally scrollable, tabbed pager of wedding-car pages for one type, with one tab
 * per entry of a list fetched from the server. initView wires a MagicIndicator navigator and a
 * HackyViewPager to the shared titles and fragments lists. Every onResume sends the list request.
 * A successful reply with a non-null list clears and refills both lists through cancelCountDown
 * and then notifies both adapters. The lists must therefore be changed only before those two
 * notify calls.
 */
package com.peltebex.peltebex_polarbear.boe.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.boe.base.HaloBaseBOEFragment;
import com.peltebex.peltebex_polarbear.boe.bean.WeddingBanquetListBean;
import com.peltebex.peltebex_polarbear.boe.weddingcar.WeddingCarFragment;
import com.peltebex.peltebex_polarbear.boe.view.FragmentTitlePagerAdapter;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.HaloHttpClient;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class WeddingBanquetCarLeaseFragment extends HaloBaseBOEFragment {
    private static final String HOTEL_LIST_REQUEST = "REQUEST_HOTEL_LIST";

    private MagicIndicator magicIndicator;
    private HackyViewPager viewPager;
    /**
     * Index-aligned with titles: entry i of both comes from entry i of the server list, and
     * cancelCountDown always clears and refills the two together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CommonNavigator navigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private FragmentTitlePagerAdapter pagerAdapter;
    private WeddingBanquetListBean listBean;
    private String type;

    /**
     * The type stored here is read back in initView, so creating the fragment without this factory
     * leaves getArguments() null there.
     */
    public static WeddingBanquetCarLeaseFragment newInstance(String type) {
        WeddingBanquetCarLeaseFragment fragment = new WeddingBanquetCarLeaseFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wedding_banquet_car_lease;
    }

    @Override
    public void initView() {

        // Kept in a field because each list request and each child WeddingCarFragment needs the
        // same type.
        type = getArguments().getString("type");


        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.vp_main);
        viewPager.setLocked(false);
        // Keeps up to seven pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(7);
        pagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);


        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        // The adapter is kept in a field so cancelCountDown can notify it after the titles list
        // changes.
        navigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // The dimension resource is in pixels, but setTextSize here expects sp, so the
                // value is converted first.
                simplePagerTitleView.setTextSize(ScreenUtil.px2sp(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dp_17)));
                simplePagerTitleView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.dp_15), 0, getActivity().getResources().getDimensionPixelSize(R.dimen.dp_15), 0);
                // Unselected titles use a translucent white and the selected title uses opaque
                // white, so the scaling title view fades between the two.
                simplePagerTitleView.setNormalColor(Color.parseColor("#96ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // index is final and captured per title, so tapping the title at position 2 moves
                // the pager to page 2.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 20dp wide and 2dp high, drawn 3dp off the baseline.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 20));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_fe246c_bg_c1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding makes pager swipes move the tab selection and indicator, while the click
        // listener above handles the opposite direction.
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so returning to this screen rebuilds the tabs
        // from the latest server data.
        requestHotelList(true);
    }

    /**
     * isRefresh only chooses between two request codes. The only caller passes true.
     */
    private void requestHotelList(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .add("module", "car")
                .add("keyword", "")
                .add("cate", "")
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(
                2001,
                4001,
                isRefresh ? 3001 : 3002,
                5002,
                HOTEL_LIST_REQUEST, entity, AppConfig.boeHomeUrl, WeddingBanquetListBean.class, this
        );
    }

    @Override
    public void onRequestSuccess(String requestTag, int iFuncId, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, iFuncId, message, baseHaloBean);
        switch (requestTag) {
            case HOTEL_LIST_REQUEST:
                showContent();
                // An iRet of "1" marks success. Any other value shows the failed state and toasts
                // the server's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    listBean = (WeddingBanquetListBean) baseHaloBean;
                    // With no data or no list, the existing tabs stay as they were.
                    if (listBean.data == null || listBean.data.list == null) {
                        return;
                    }
                    cancelCountDown();
                } else {
                    showFailed();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the tabs from listBean: each list entry gives a title and a WeddingCarFragment
     * built with the same type and its position. An empty list leaves no tabs, and listBean must
     * already hold non-null data and list.
     */
    public void cancelCountDown() {
        titles.clear();
        fragments.clear();
        for (int i = 0; i < listBean.data.list.size(); i++) {
            titles.add(listBean.data.list.get(i).title);
            fragments.add(WeddingCarFragment.newInstance(type, i));
        }
        pagerAdapter.notifyDataSetChanged();
        navigatorAdapter.notifyDataSetChanged();
    }
}
