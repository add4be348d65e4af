/*
 * Three-level province, city and district picker driven by one flat list of RegionItems linked by
 * parent_id, where parent_id 0 marks a province. Each level is a ViewPager page with a matching
 * tab title; showCities and showDistricts keep the titles and pagers lists index-aligned, editing
 * both in place and then notifying the navigator and the pager adapter. A tap on an item comes
 * back through RegionPagerAdapter's listener, which calls showCities or showDistricts to drop the
 * deeper levels and append the next one. This code enables submit only when a district is chosen
 * or restored, and submit hands the three selections to RegionSelectListener.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionDataPager;
import com.peltebex.peltebex_polarbear.crm.customer.bean.RegionItem;
import com.peltebex.peltebex_polarbear.marketing.casevideo.view.DrawableIndicator;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import library.base.dialog.BaseDialog2;
import library.listutil.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class RegionPickerDialog extends BaseDialog2 {
    private HLTextView cancelView;
    private HLTextView submitView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private RegionPagerAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();
    private List<RegionDataPager> pagers = new ArrayList<>();
    /**
     * Flat source list. Each level is found by scanning it for items whose parent_id equals the
     * chosen region_id.
     */
    private List<RegionItem> regionItems;
    /**
     * provinces, cities and districts are reused list objects that pagers reference directly, so
     * clearing and refilling one changes what its page shows once the adapter rebuilds.
     */
    private List<RegionItem> provinces = new ArrayList<>();
    private List<RegionItem> cities = new ArrayList<>();
    private List<RegionItem> districts = new ArrayList<>();
    private RegionItem selectedProvince;
    private RegionItem selectedCity;
    private RegionItem selectedDistrict;
    private RegionSelectListener listener;

    public RegionPickerDialog(FragmentActivity context, List<RegionItem> regionItems, RegionItem selected, RegionSelectListener listener) {
        super(context, R.layout.dialog_city);
        this.regionItems = regionItems;
        // setInitialSelection scans regionItems, so it must run after that field is assigned.
        setInitialSelection(selected);
        this.listener = listener;
    }

    @Override
    protected void initView(View rootView) {
        cancelView = (HLTextView) rootView.findViewById(R.id.tv_cancel);
        submitView = (HLTextView) rootView.findViewById(R.id.tv_submit);
        cancelView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(cancelView);
                dismiss();
            }
        });
        submitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes whatever the three fields hold at that moment, and the listener must be
                // non-null.
                listener.onRegionSelected(selectedProvince, selectedCity, selectedDistrict);
                KeyboardUtil.hideKeyboard(submitView);
                dismiss();
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
    }

    @Override
    protected void onShow() {

        // Titles start with one placeholder tab for the province page that loadProvinces adds.
        titles.clear();
        titles.add("请选择");
        pagerAdapter = new RegionPagerAdapter(activity, pagers);
        pagerAdapter.setOnRegionChangeListener(new RegionPagerAdapter.RegionChangeListener() {
            @Override
            public void onRegionChanged(String type, RegionItem changeRegion) {
                // type is the tapped page's RegionDataPager.type. A tap on the province page
                // rebuilds from the city level, and a tap on the city page rebuilds the district
                // level. These strings must match the ones set in loadProvinces, showCities and
                // showDistricts.
                switch (type) {
                    case "province":
                        showCities(changeRegion);
                        break;
                    case "city":
                        showDistricts(type, changeRegion);
                        break;
                    case "district":
                        // Only the last tab title changes, and no page is added because district
                        // is the deepest level.
                        titles.set(titles.size() - 1, changeRegion.region_name);
                        navigator.notifyDataSetChanged();
                        // 所有数据选好
                        selectedDistrict = changeRegion;
                        submitView.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

        navigator = new CommonNavigator(contentView.getContext());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                // Tabs have a fixed width of 80dp, and their normal and selected colours are the
                // same, so the active tab is shown by the indicator rather than by text colour.
                simplePagerTitleView.setWidth(UIUtil.dip2px(context, 80));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a222222));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a222222));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps to the page at the same index, which relies on
                        // titles and pagers being aligned.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 33));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 4));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_2fc1c2_bg_c2dp));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // loadProvinces notifies navigator and pagerAdapter, so it must come after both are
        // created above. The restore steps then replay what user taps would do. For example, a
        // saved district 100 runs showCities on province 1, then showDistricts on city 10, then
        // puts 100's name on the last tab and enables submit.
        loadProvinces();
        if (selectedProvince != null) {
            showCities(selectedProvince);
        }
        if (selectedCity != null) {
            showDistricts("city", selectedCity);
        }
        if (selectedDistrict != null) {
            titles.set(titles.size() - 1, selectedDistrict.region_name);
            navigator.notifyDataSetChanged();
            submitView.setEnabled(true);
        }
    }

    /**
     * Works out province, city and district from one saved RegionItem by its depth. Take province
     * 1 (parent 0), city 10 (parent 1) and district 100 (parent 10). Selecting 100 finds parent
     * 10, whose parent_id of 1 is not 0, so district becomes 100, city 10 and province 1.
     * Selecting 10 finds parent 1, a province. If the parent is not in regionItems, nothing is
     * set.
     */
    private void setInitialSelection(RegionItem selected) {
        if (selected != null) {
            if (selected.parent_id == 0) {
                //上一次选择省
                selectedProvince = selected;
            } else {
                for (RegionItem regionItem : regionItems) {
                    if (regionItem.region_id == selected.parent_id) {
                        if (regionItem.parent_id == 0) {
                            //上一次选择市
                            selectedProvince = regionItem;
                            // The city is the list entry with the same region_id as selected; if
                            // several match, the last one wins.
                            for (RegionItem childRegion : regionItems) {
                                if (childRegion.region_id == selected.region_id) {
                                    selectedCity = childRegion;
                                }
                            }
                        } else {
                            //上一次选择区
                            selectedDistrict = selected;
                            selectedCity = regionItem;
                            for (RegionItem parentRegion : regionItems) {
                                if (parentRegion.region_id == regionItem.parent_id && parentRegion.parent_id == 0) {
                                    selectedProvince = parentRegion;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds every top-level item to provinces, then adds the single province page and shows page 0.
     */
    private void loadProvinces() {
        for (RegionItem regionItem : regionItems) {
            if (regionItem.parent_id == 0) {
                provinces.add(regionItem);
            }
        }
        RegionDataPager pager = new RegionDataPager();
        pager.title = "省份";
        pager.list = provinces;
        pager.type = "province";
        pagers.add(pager);
        navigator.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    private void showCities(RegionItem provinceRegion) {
        selectedProvince = provinceRegion;
        titles.clear();
        pagers.clear();
        titles.add(provinceRegion.region_name);
        RegionDataPager provinceDataPager = new RegionDataPager();
        provinceDataPager.title = provinceRegion.region_name;
        provinceDataPager.list = provinces;
        provinceDataPager.type = "province";
        pagers.add(provinceDataPager);

        cities.clear();
        for (RegionItem regionItem : regionItems) {
            if (regionItem.parent_id == provinceRegion.region_id) {
                cities.add(regionItem);
            }
        }
        titles.add("请选择");
        RegionDataPager cityDataPager = new RegionDataPager();
        cityDataPager.title = "请选择";
        cityDataPager.list = cities;
        cityDataPager.type = "city";
        pagers.add(cityDataPager);
        navigator.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // Moves to the city page and disables submit until a district is picked.
        viewPager.setCurrentItem(1);
        submitView.setEnabled(false);
    }

    /**
     * Keeps page 0 and any later page whose type equals type, which both callers pass as "city",
     * dropping an older district page, then appends a district page for cityRegion. For example,
     * titles [P, C1, D1] become [P, C1] after the loop, [P, C1, 请选择] after the add, and [P, C2,
     * 请选择] once index size-2 takes the new city's name.
     */
    private void showDistricts(String type, RegionItem cityRegion) {
        selectedCity = cityRegion;
        // The loop removes by index while i still advances. There are at most three pages and so
        // at most one page after the city page, so no page is skipped.
        for (int i = 1; i <= pagers.size() - 1; i++) {
            RegionDataPager pager = pagers.get(i);
            if (!pager.type.equals(type)) {
                this.titles.remove(i);
                pagers.remove(i);
            }
        }
        districts.clear();
        for (RegionItem regionItem : regionItems) {
            if (regionItem.parent_id == cityRegion.region_id) {
                districts.add(regionItem);
            }
        }
        titles.add("请选择");
        // The city's name goes on the tab just before the new placeholder, replacing either a
        // placeholder or an older city name.
        titles.set(titles.size() - 2, cityRegion.region_name);

        RegionDataPager districtDataPager = new RegionDataPager();
        districtDataPager.title = cityRegion.region_name;
        districtDataPager.list = districts;
        districtDataPager.type = "district";
        pagers.add(districtDataPager);

        navigator.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // Page 2 is the new district page, after the province and city pages.
        viewPager.setCurrentItem(2);
        submitView.setEnabled(false);
    }

    public interface RegionSelectListener {
        void onRegionSelected(RegionItem selectedProvince, RegionItem selectedCity, RegionItem selectedDistrict);
    }

}
