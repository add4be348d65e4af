/*
 * Shows an income summary screen with a withdrawal total and three breakdown rows, two customer
 * counts, and a pie chart with a two-column grid of customer types. initView finds the views,
 * wires a scroll listener that fades in a custom top bar, and sets up the grid adapter over the
 * shared items list. requestNetData shows a loading view and sends one request. onRequestSuccess
 * stores the parsed IncomeHomeBean and calls bindData, which fills the texts, builds the chart,
 * refills the grid and attaches click handlers to the withdrawal rows. Taps open month detail,
 * date list or customer screens.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeHomeBean;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeHomeData;
import com.peltebex.peltebex_polarbear.crm.income.bean.IncomeHomeItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.listener.OnSingleClickListener;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloutil.display.ScreenUtil2;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.http.CrmHttpClient;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class IncomeHomeActivity extends HaloBaseHttpAppActivity {

    /**
     * Passed to sendRequest and matched against the url argument in onRequestSuccess to route this
     * screen's response.
     */
    private static final String REQUEST_TAG = "REQUEST_INCOME_HOME";

    private RecyclerView rvMain;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter; bindData clears and refills it, so any change must be
     * followed by an adapter notify.
     */
    private Items items;

    private PieChart pieChart;
    private HLTextView monthAmount;
    private HLTextView accountValue1;
    private HLTextView accountValue2;
    private HLTextView accountValue3;
    private HLTextView customerValue1;
    private HLTextView customerValue2;
    private HLTextView allCustomerButton;
    private HLTextView dateText;
    private HLTextView chartCenter;
    private HLTextView chartCenterText;

    private HLTextView accountTitle1;
    private HLTextView accountTitle2;
    private HLTextView accountTitle3;
    private HLTextView customerTitle1;
    private HLTextView customerTitle2;

    private LinearLayout accountLayout1;
    private LinearLayout accountLayout2;
    private LinearLayout accountLayout3;
    private LinearLayout customLayout1;
    private LinearLayout customLayout2;

    private View topBackground;
    private ImageView backButton;
    private NestedScrollView scrollView;
    private HLTextView title;

    /**
     * Last successful response, assigned just before bindData reads it.
     */
    private IncomeHomeBean incomeHome;

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeHomeActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_home);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        pieChart = findViewById(R.id.chart1);
        monthAmount = findViewById(R.id.tv_total_account);
        dateText = findViewById(R.id.tv_date);
        accountValue1 = findViewById(R.id.tv_account_1);
        accountValue2 = findViewById(R.id.tv_account_2);
        accountValue3 = findViewById(R.id.tv_account_3);
        customerValue1 = findViewById(R.id.tv_customer_1);
        customerValue2 = findViewById(R.id.tv_customer_2);
        allCustomerButton = findViewById(R.id.tv_btn_all_customer);
        rvMain = findViewById(R.id.rv_main);
        topBackground = findViewById(R.id.bg_top);
        title = findViewById(com.peltebex.app.R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        scrollView = findViewById(R.id.sv_main);
        chartCenter = findViewById(R.id.tv_chart_center);
        chartCenterText = findViewById(R.id.tv_chart_center_text);
        accountLayout1 = findViewById(R.id.ll_account_1);
        accountLayout2 = findViewById(R.id.ll_account_2);
        accountLayout3 = findViewById(R.id.ll_account_3);
        customLayout1 = findViewById(R.id.ll_custom_1);
        customLayout2 = findViewById(R.id.ll_custom_2);
        accountTitle1 = findViewById(R.id.tv_account_title_1);
        accountTitle2 = findViewById(R.id.tv_account_title_2);
        accountTitle3 = findViewById(R.id.tv_account_title_3);
        customerTitle1 = findViewById(R.id.tv_customer_title_1);
        customerTitle2 = findViewById(R.id.tv_customer_title_2);

        //自定义顶部栏
        int topBackHeigh = (int) getActivity().getResources().getDimension(R.dimen.dp_44) + ScreenUtil2.getStatusBarHeight(getActivity());
        // The height is the 44dp bar dimension plus the status bar height, so the background also
        // covers the status bar area.
        topBackground.getLayoutParams().height = topBackHeigh;

        // 滑动改变透明度
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Between 0 and 300 px, alpha is scrollY/150, so the bar reaches full opacity at
                // 150. Icon and title switch once alpha reaches 0.5, at scrollY 75. For example,
                // scrollY 60 gives 0.4, which keeps the white back icon and light status bar text,
                // while 120 gives 0.8, which switches to the dark icon, dark title and dark status
                // bar font.
                if (scrollY >= 0 && scrollY <= 300) {
                    topBackground.setAlpha(scrollY / 150f);
                    if (scrollY / 150f >= 0.5) {
                        backButton.setImageResource(R.drawable.btn_back);
                        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
                        // The statusBarDarkFont setting is applied by init(), so init() is called
                        // after each change.
                        mImmersionBar.statusBarDarkFont(true).init();
                    } else {
                        backButton.setImageResource(R.drawable.btn_back_white);
                        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        mImmersionBar.statusBarDarkFont(false).init();
                    }
                } else if (scrollY > 150) {
                    topBackground.setAlpha(1f);
                    backButton.setImageResource(R.drawable.btn_back);
                    title.setTextColor(ContextCompat.getColor(getActivity(), R.color.a323038));
                    mImmersionBar.statusBarDarkFont(true).init();
                }
            }
        });

        adapter = new MultiTypeAdapter();
        // Only IncomeHomeItem has a binder, so items must hold only that type.
        adapter.register(IncomeHomeItem.class, new IncomeHomeBinder());
        items = new Items();
        adapter.setItems(items);
        // Two columns per row.
        rvMain.setLayoutManager(new GridLayoutManager(this, 2));
        rvMain.setAdapter(adapter);
        // Notifies on the still empty list; real entries arrive in bindData.
        adapter.notifyDataSetChanged();

        monthAmount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IncomeMonthDetailActivity.start(IncomeHomeActivity.this);
            }
        });

        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        allCustomerButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IncomeCustomActivity.start(IncomeHomeActivity.this);
            }
        });

        // Opens the customer screen with the argument 2; the second customer row below passes 3.
        customLayout1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IncomeCustomActivity.start(IncomeHomeActivity.this, 2);
            }
        });

        customLayout2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IncomeCustomActivity.start(IncomeHomeActivity.this, 3);
            }
        });
    }

    /**
     * Attaches a tap handler to one withdrawal row, dispatching on the captured item's type when
     * tapped; types other than the three cases do nothing.
     */
    private void bindItemClick(IncomeHomeItem item, LinearLayout layout) {
        layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (item.type) {
                    case "processing":
                        // A "processing" value of exactly the string "0" makes the tap a no-op.
                        if ("0".equals(item.value)) {
                            return;
                        } else {
                            Date date = new Date();
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(date);
                            // 当前月份-1
                            instance.add(Calendar.MONTH, -1);
                            // Calendar.add rolls over the year, so in January this yields December
                            // of the previous year, formatted by the pattern as year, dash and
                            // two-digit month.
                            Date firstDate = instance.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                            IncomeMonthDetailActivity.startWithDate(IncomeHomeActivity.this, sdf.format(firstDate));
                        }
                        break;
                    case "expected":
                    // Both types open the same date list screen and pass the type string through
                    // unchanged.
                    case "already":
                        IncomeDateListActivity.start(IncomeHomeActivity.this, item.type);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Starts with a fully transparent top bar and light status bar text to match scroll
        // position 0.
        topBackground.setAlpha(0f);
        mImmersionBar.statusBarDarkFont(false).init();
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestIncomeHome();
    }

    //我的收益
    private void requestIncomeHome() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The response is parsed into IncomeHomeBean and delivered back to this activity's
        // callbacks under REQUEST_TAG.
        CrmHttpClient.getInstance2(getActivity()).sendRequest(2001, 4001, 3002, 5002, REQUEST_TAG, entity, AppConfig.dingIncomeUrl, IncomeHomeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int code, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, code, message, baseBean);
        switch (url) {
            case REQUEST_TAG:
                // Only iRet "1" counts as success; any other value shows the server's info text
                // and switches to the no-network view.
                if ("1".equals(baseBean.iRet)) {
                    showContentView();
                    incomeHome = (IncomeHomeBean) baseBean;
                    bindData();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    showNoNetworkView();
                }
                break;
        }
    }

    private void bindData() {
        // Requires withdraw.composition to hold at least three entries and
        // customer.num.composition at least two, otherwise get throws IndexOutOfBoundsException.
        IncomeHomeData data = incomeHome.data;
        //我的收益
        monthAmount.setText(data.withdraw.month_amount);
        dateText.setText(data.withdraw.date + " 自动提现");
        accountValue1.setText(data.withdraw.composition.get(0).value);
        accountTitle1.setText(data.withdraw.composition.get(0).label);
        accountValue2.setText(data.withdraw.composition.get(1).value);
        accountTitle2.setText(data.withdraw.composition.get(1).label);
        accountValue3.setText(data.withdraw.composition.get(2).value);
        accountTitle3.setText(data.withdraw.composition.get(2).label);
        //我的客户
        customerValue1.setText(data.customer.num.composition.get(0).value);
        // Appending "" makes the label a String, and a null label becomes the text "null".
        customerTitle1.setText(data.customer.num.composition.get(0).label + "");
        customerValue2.setText(data.customer.num.composition.get(1).value);
        customerTitle2.setText(data.customer.num.composition.get(1).label + "");
        //客户类型
        chartCenter.setText(data.customer.type.total + "");
        chartCenterText.setText(data.customer.type.title);
        // 圆饼图
        ArrayList<PieEntry> entries=new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Sums the string values as BigDecimal; a non-numeric value throws NumberFormatException.
        BigDecimal total = new BigDecimal(0);
        for (int i = 0; i < data.customer.type.composition.size(); i++) {
            IncomeHomeItem item = data.customer.type.composition.get(i);
            total=total.add(new BigDecimal(item.value));
        }
        // Computed from the integer part of the total and the number of types, then added to every
        // slice below.
        float angel = PieAngleUtil.computeAngle(total.intValue(), data.customer.type.composition.size());
        // 总数为0的时候添加1代替，防止项目出问题
        if (total.intValue() == 0) {
            entries.add(new PieEntry(1));
            colors.add(Color.parseColor("#F8F8FA"));
        } else {
            for (int i = 0; i < data.customer.type.composition.size(); i++) {
                IncomeHomeItem item = data.customer.type.composition.get(i);
                // Each slice is value plus angel, truncated by intValue; for example, value "3"
                // with angel 2.5 gives 5.5, stored as 5. Each item.color must be a string
                // Color.parseColor accepts, or it throws IllegalArgumentException.
                entries.add(new PieEntry(new BigDecimal(item.value).add(new BigDecimal(angel)).intValue()));
                colors.add(Color.parseColor(item.color));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        // 不显示线上文字
        dataSet.setDrawValues(false);
        // setSliceSpace takes dp, so the dp_5 pixel dimension is converted back to dp first.
        dataSet.setSliceSpace(ScreenUtil.pxToDp(this,getResources().getDimension(R.dimen.dp_5)));
        dataSet.setColors(colors);
        // A zero shift keeps a selected slice from moving outward.
        dataSet.setSelectionShift(0f);

        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);
        // Clears any highlight left from a previous bind.
        pieChart.highlightValues(null);
        // 不显示条目标签
        pieChart.setDrawEntryLabels(false);
        pieChart.getDescription().setEnabled(false);
        //不展示图例
        pieChart.getLegend().setEnabled(false);
        // 内部圆饼镂空
        pieChart.setHoleRadius(75f);
        // Setting the transparent circle to the hole radius hides the translucent ring around the
        // hole.
        pieChart.setTransparentCircleRadius(75f);
        pieChart.invalidate();

        // The grid shows the same composition list as the chart, in the same order, so legend
        // cells line up with slices.
        items.clear();
        items.addAll(data.customer.type.composition);
        adapter.notifyDataSetChanged();

        // Handlers are rebound on every bind so each row acts on the latest response's item.
        bindItemClick(data.withdraw.composition.get(0), accountLayout1);
        bindItemClick(data.withdraw.composition.get(1), accountLayout2);
        bindItemClick(data.withdraw.composition.get(2), accountLayout3);

    }




}
