/*
 * Shows one month's income: a pie chart of its composition with a three-column legend, and an
 * order list filtered by four tabs. initView wires the views, the two MultiType adapters, the tab
 * clicks and the year-month picker, and reads an optional "curdate" extra. requestNetData, or a
 * new month picked in the picker, calls requestMonthDetail. A successful reply arrives in
 * onRequestSuccess, which stores detailBean and calls bindData. bindData fills the chart, legend
 * and tab counts, then calls selectTab(0); selectTab reads detailBean, so it needs a loaded
 * response first.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.peltebex_polarbear.baserooter.manager.AppConfig;
import com.peltebex.peltebex_polarbear.crm.income.adapter.IncomeHomeBinder;
import com.peltebex.peltebex_polarbear.crm.income.adapter.IncomeMonthDetailBinder;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeHomeItem;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeMonthDetailBean;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeMonthDetailData;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeMonthDetailItem;
import com.peltebex.peltebex_polarbear.view.HLGridLayoutManager;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerViewDialogs;
import library.http.CrmHttpClient;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class IncomeMonthDetailActivity extends HaloBaseHttpAppActivity {
    /**
     * Marks this screen's month-detail request so that onRequestSuccess can pick its reply out by
     * tag.
     */
    private static final String REQUEST_TAG = "REQUEST_INCOME_MONTH_DETAIL";

    // 选择月份
    private TextView tvChooseMonth;
    // 饼
    private PieChart pieChart;
    // 饼图组成项
    private RecyclerView rvPie;

    // tab
    private LinearLayout llTab;
    private LinearLayout llTab1;
    private HLTextView tabTitle1;
    private HLTextView tabNum1;
    private LinearLayout llTab2;
    private HLTextView tabTitle2;
    private HLTextView tabNum2;
    private LinearLayout llTab3;
    private HLTextView tabTitle3;
    private HLTextView tabNum3;
    private LinearLayout llTab4;
    private HLTextView tabTitle4;
    private HLTextView tabNum4;
    /**
     * tabTitles, tabNums and tabLayouts are parallel lists in tab order 0..3, filled in initView;
     * selectTab and tabBackgrounds use the same index.
     */
    private List<TextView> tabTitles = new ArrayList<>();
    private List<TextView> tabNums = new ArrayList<>();
    private List<LinearLayout> tabLayouts = new ArrayList<>();

    private RecyclerView rvList;
    protected com.bigkoo.pickerview.view.TimePickerView timePicker;
    /**
     * Used to parse the "curdate" extra, to label the picker text and to build the "month" request
     * parameter, so only year and month of selectedDate reach the server.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Indexed by tab position; selectTab sets the background of the whole tab strip to the entry
     * for the chosen tab.
     */
    int[] tabBackgrounds = {R.drawable.income_tab_1, R.drawable.income_tab_2, R.drawable.income_tab_3, R.drawable.income_tab_4};


    /**
     * Null until the first reply whose iRet is "1"; bindData and selectTab read it.
     */
    private IncomeMonthDetailBean detailBean;

    /**
     * Starts as the current moment and is replaced by the parsed "curdate" extra or by a picker
     * selection.
     */
    private Date selectedDate = new Date(); // 选择日期

    private HLTextView chartCenter;
    private HLTextView chartCenterText;
    private Items pieItems;
    private MultiTypeAdapter pieAdapter;
    private Items listItems;
    private MultiTypeAdapter listAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeMonthDetailActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    /**
     * date is expected as "yyyy-MM", e.g. "2020-05"; if it cannot be parsed, initView prints the
     * error and keeps the current month.
     */
    public static void startWithDate(Context context, String date) {
        Intent intent = new Intent(context, IncomeMonthDetailActivity.class);
        intent.putExtra("curdate", date);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_month_detail);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("收入");
        tvChooseMonth = (TextView) findViewById(R.id.tv_choose_month);
        pieChart = (PieChart) findViewById(R.id.chart1);
        rvPie = (RecyclerView) findViewById(R.id.rv_pie);

        llTab = (LinearLayout) findViewById(R.id.ll_tab);
        llTab1 = (LinearLayout) findViewById(R.id.ll_tab_1);
        tabTitle1 = (HLTextView) findViewById(R.id.tv_tab_title_1);
        tabNum1 = (HLTextView) findViewById(R.id.tv_tab_num_1);

        llTab2 = (LinearLayout) findViewById(R.id.ll_tab_2);
        tabTitle2 = (HLTextView) findViewById(R.id.tv_tab_title_2);
        tabNum2 = (HLTextView) findViewById(R.id.tv_tab_num_2);

        llTab3 = (LinearLayout) findViewById(R.id.ll_tab_3);
        tabTitle3 = (HLTextView) findViewById(R.id.tv_tab_title_3);
        tabNum3 = (HLTextView) findViewById(R.id.tv_tab_num_3);

        llTab4 = (LinearLayout) findViewById(R.id.ll_tab_4);
        tabTitle4 = (HLTextView) findViewById(R.id.tv_tab_title_4);
        tabNum4 = (HLTextView) findViewById(R.id.tv_tab_num_4);

        rvList = (RecyclerView) findViewById(R.id.rv_list);

        chartCenter = (HLTextView) findViewById(R.id.tv_chart_center);
        chartCenterText = (HLTextView) findViewById(R.id.tv_chart_center_text);

        tabLayouts.add(llTab1);
        tabLayouts.add(llTab2);
        tabLayouts.add(llTab3);
        tabLayouts.add(llTab4);

        tabTitles.add(tabTitle1);
        tabTitles.add(tabTitle2);
        tabTitles.add(tabTitle3);
        tabTitles.add(tabTitle4);

        tabNums.add(tabNum1);
        tabNums.add(tabNum2);
        tabNums.add(tabNum3);
        tabNums.add(tabNum4);


        // The pie legend is a three-column grid backed by pieItems; bindData clears and refills
        // that same Items instance, so the adapter never needs setItems again.
        pieAdapter = new MultiTypeAdapter();
        pieAdapter.register(IncomeHomeItem.class, new IncomeHomeBinder());
        pieItems = new Items();
        pieAdapter.setItems(pieItems);
        rvPie.setLayoutManager(new HLGridLayoutManager(this, 3));
        rvPie.setAdapter(pieAdapter);
        pieAdapter.notifyDataSetChanged();

        // The order list is backed by listItems, which selectTab rebuilds on every tab change.
        listAdapter = new MultiTypeAdapter();
        listAdapter.register(IncomeMonthDetailItem.class, new IncomeMonthDetailBinder());
        listItems = new Items();
        listAdapter.setItems(listItems);
        rvList.setLayoutManager(new HLLinearLayoutManager(this));
        rvList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        for (int i = 0; i < tabLayouts.size(); i++) {
            // Each listener captures its own final copy of the loop index, so tab i always selects
            // index i.
            final int index = i;
            tabLayouts.get(i).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectTab(index);
                }
            });
        }

        // The picker is built from selectedDate as it stands here, before the "curdate" extra is
        // read below, so its wheels open on the current date.
        initTimePicker();
        tvChooseMonth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PickerViewDialogs.showBottomDialog(view.getContext(), timePicker, null);
            }
        });

        // With an extra, the label shows the literal month text, while the picker callback shows
        // 本月 for the current month.
        String month = getIntent().getStringExtra("curdate");
        if (!TextUtils.isEmpty(month)) {
            try {
                selectedDate = monthFormat.parse(month);
                tvChooseMonth.setText(monthFormat.format(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Recolours every tab, swaps the strip background and rebuilds the list. Tab 0 joins order
     * groups 0, 1 and 2; tab k shows only group k-1. The size checks allow fewer than three
     * groups: with group sizes 2, 0 and 5, tab 0 shows 7 rows and tab 2 shows none.
     */
    private void selectTab(int index) {
        // 选中变色
        for (int i = 0; i < tabLayouts.size(); i++) {
            if (i == index) {
                tabTitles.get(i).setTextColor(ContextCompat.getColor(this, R.color.a323038));
                tabNums.get(i).setTextColor(ContextCompat.getColor(this, R.color.a2fc1c2));
            } else {
                tabTitles.get(i).setTextColor(ContextCompat.getColor(this, R.color.a95949d));
                tabNums.get(i).setTextColor(ContextCompat.getColor(this, R.color.a95949d));
            }
        }

        llTab.setBackgroundResource(tabBackgrounds[index]);

        // 更新列表数据
        switch (index) {
            case 0:
                listItems.clear();
                if (detailBean.data.order.size() > 0) {
                    listItems.addAll(detailBean.data.order.get(0).list);
                }
                if (detailBean.data.order.size() > 1) {
                    listItems.addAll(detailBean.data.order.get(1).list);
                }
                if (detailBean.data.order.size() > 2) {
                    listItems.addAll(detailBean.data.order.get(2).list);
                }
                listAdapter.notifyDataSetChanged();
                break;
            case 1:
                listItems.clear();
                if (detailBean.data.order.size() > 0) {
                    listItems.addAll(detailBean.data.order.get(0).list);
                }
                listAdapter.notifyDataSetChanged();
                break;
            case 2:
                listItems.clear();
                if (detailBean.data.order.size() > 1) {
                    listItems.addAll(detailBean.data.order.get(1).list);
                }
                listAdapter.notifyDataSetChanged();
                break;
            case 3:
                listItems.clear();
                if (detailBean.data.order.size() > 2) {
                    listItems.addAll(detailBean.data.order.get(2).list);
                }
                listAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The first load shows the full-page loading view instead of the translucent dialog that
     * refreshData asks for.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestMonthDetail(false);
    }

    private void refreshData() {
        requestMonthDetail(true);
    }

    /**
     * Builds a year-and-month picker ranging from January 1 of a fixed start year to December 31
     * of the current year. Calendar months are zero-based, so 0 is January and 11 is December.
     */
    protected void initTimePicker() {
        Calendar selectedDownCalendar = Calendar.getInstance();
        if (selectedDate != null) {
            selectedDownCalendar.setTime(selectedDate);
        }
        Calendar startDownCalendar = Calendar.getInstance();
        Calendar endDownCalendar = Calendar.getInstance();
        startDownCalendar.set(2019, 0, 1);
        endDownCalendar.set(endDownCalendar.get(Calendar.YEAR), 11, 31);
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A new request is sent only when the picked Date differs from selectedDate; the
                // label reads 本月 when the picked month equals the current month.
                if (!selectedDate.equals(date)) {
                    selectedDate = date;
                    tvChooseMonth.setText(monthFormat.format(selectedDate).equals(monthFormat.format(new Date())) ? "本月" : monthFormat.format(selectedDate));
                    refreshData();
                }
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .setTitleText("选择时间")
                .setLayoutRes(R.layout.pickerview_my_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Custom buttons replace the default ones: submit calls returnData, which
                        // passes the wheel selection to the OnTimeSelectListener above, and then
                        // closes the dialog.
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .isCyclic(true).setDate(selectedDownCalendar)
                .setRangDate(startDownCalendar, endDownCalendar).setContentTextSize(ScreenUtil.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .isDialog(true).setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();
        ((TextView) timePicker.getDialogContainerLayout().findViewById(R.id.tvTitle)).setText("选择时间");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps its window from outliving the destroyed activity.
        if (timePicker != null) {
            timePicker.dismiss();
        }
    }

    /**
     * showDialog decides whether the translucent loading dialog is shown. The reply comes back
     * through onRequestSuccess under REQUEST_TAG.
     */
    private void requestMonthDetail(boolean showDialog) {
        if (showDialog) {
            showTranLoadingDialog();
        }
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("month", monthFormat.format(selectedDate)).build();
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, entity, AppConfig.dingIncomeMonthUrl, IncomeMonthDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int flag, String requestUrl, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, flag, requestUrl, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                hideTranLoadingDialog();
                // Only iRet "1" counts as success; any other value shows the server's info message
                // and the no-network view. The loading dialog is hidden in both cases.
                if ("1".equals(baseHaloBean.iRet)) {
                    showContentView();
                    detailBean = (IncomeMonthDetailBean) baseHaloBean;
                    bindData();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    /**
     * Adds the composition values into c as BigDecimal. If the total truncates to 0 (for example
     * 0.5), a single light-grey slice is drawn. Otherwise each slice is its value plus
     * computeAngle(total, count), truncated to an int. For values 60 and 40: c = 100 and count =
     * 2, so result = 500/461 = 1.0845, giving slices 61 and 41.
     */
    private void bindData() {
        IncomeMonthDetailData data = detailBean.data;
        // 图表中间
        chartCenter.setText(data.income.total);
        chartCenterText.setText(data.income.title);
        // 饼图
        ArrayList<PieEntry> values1 = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();
        BigDecimal c = new BigDecimal(0);
        for (int i = 0; i < data.income.composition.size(); i++) {
            IncomeHomeItem item = data.income.composition.get(i);
            c = c.add(new BigDecimal(item.value));
        }
        float result = PieAngleUtil.computeAngle(c.intValue(), data.income.composition.size());

        if (c.intValue() == 0) {
            values1.add(new PieEntry(1));
            colorList.add(Color.parseColor("#F8F8FA"));
        } else {
            for (int i = 0; i < data.income.composition.size(); i++) {
                IncomeHomeItem item = data.income.composition.get(i);
                values1.add(new PieEntry(new BigDecimal(item.value).add(new BigDecimal(result)).intValue()));
                // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                // string, so each item's color must be a valid colour.
                colorList.add(Color.parseColor(item.color));
            }
        }

        PieDataSet dataSet = new PieDataSet(values1, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false); // 不绘制数据
        // The gap between slices is converted from a dimension resource to pixels for this screen.
        dataSet.setSliceSpace(ScreenUtil.toPx(this, getResources().getDimension(R.dimen.dp_5)));
        dataSet.setColors(colorList);
        // A selection shift of 0 keeps a tapped slice from moving outward; highlightValues(null)
        // below also clears any earlier highlight.
        dataSet.setSelectionShift(0f);

        PieData d = new PieData(dataSet);
        pieChart.setData(d);
        pieChart.highlightValues(null);
        pieChart.setDrawEntryLabels(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        // Hole and transparent-circle radii are equal, so only the inner hole shows, with the
        // centre total and title texts drawn over it.
        pieChart.setHoleRadius(75f);
        pieChart.setTransparentCircleRadius(75f);
        pieChart.invalidate();

        // The legend shows the same composition items as the chart, in the same order.
        pieItems.clear();
        pieItems.addAll(data.income.composition);
        pieAdapter.notifyDataSetChanged();

        // tab
        int all = (data.order.size() > 0 ? data.order.get(0).list.size() : 0) + (data.order.size() > 1 ? data.order.get(1).list.size() : 0) + (data.order.size() > 2 ? data.order.get(2).list.size() : 0);
        // The first tab counts rows across all three order groups, matching what selectTab(0)
        // lists. Each count has the suffix 笔, and missing groups count as 0. After the counts, the
        // list is reset to the first tab.
        tabNum1.setText(all + "笔");
        tabNum2.setText((data.order.size() > 0 ? data.order.get(0).list.size() : 0) + "笔");
        tabNum3.setText((data.order.size() > 1 ? data.order.get(1).list.size() : 0) + "笔");
        tabNum4.setText((data.order.size() > 2 ? data.order.get(2).list.size() : 0) + "笔");

        // 列表
        selectTab(0);
    }
}
