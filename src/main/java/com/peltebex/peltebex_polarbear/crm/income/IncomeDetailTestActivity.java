/*
 * Configures and fills the pie chart in two steps. initView looks up the chart and disables
 * rotation. initData depends on that lookup: it styles the centre and label text, builds a
 * five-slice data set with one colour per slice, and hides the description and legend. It then
 * animates and redraws the chart, using no data loaded from anywhere else.
 */
package com.peltebex.peltebex_polarbear.crm.income;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.peltebex_polarbear.baserooter.manager.ActivityLauncher;
import com.peltebex.haloutil.screen.ScreenUtil;

import java.util.ArrayList;

/**
 * Pie chart demo built on the activity_income_home layout (its chart1) with fixed sample figures.
 */
@Deprecated
public class IncomeDetailTestActivity extends HaloBaseHttpAppActivity {
    // [圆饼图]
    private PieChart pieChart;

    public static void start(Context context) {
        Intent intent = new Intent(context, IncomeDetailTestActivity.class);
        ActivityLauncher.startActivity(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_income_home);
    }

    @Override
    public void initView() {
        super.initView();
        // initData uses pieChart without a null check, so this lookup has to happen first.
        pieChart = (PieChart) findViewById(R.id.chart1);
        pieChart.setRotationEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();

        /**
         * 中心文本描述
         */
        pieChart.setCenterText("20800");
        pieChart.setCenterTextSize(19);
        pieChart.setCenterTextColor(ContextCompat.getColor(this, R.color.a222222));

        pieChart.setCenterSubText("本单利润");
        pieChart.setDrawCenterSubText(true);
        pieChart.setCenterSubTextSize(12);
        pieChart.setCenterSubTextColor(ContextCompat.getColor(this, R.color.a95949d));

        /**
         * 旁边的文本描述
         */
        pieChart.setEntryLabelTextSize(12);
        pieChart.setEntryLabelColor(ContextCompat.getColor(this, R.color.a95949d)); // 圆饼图外围文字
        pieChart.setEntryLabelValueTextSize(14); // 数值的大小
        pieChart.setEntryLabelValueColor(ContextCompat.getColor(this, R.color.a323038)); // 数值的颜色


        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
        // The five values sum to 8650 + 500 + 10650 + 400 + 600 = 20800, which matches the
        // hard-coded centre text; changing a value without updating that text makes the two
        // disagree.
        yVals.add(new PieEntry(8650, "婚宴利润"));
        yVals.add(new PieEntry(500, "司仪利润"));
        yVals.add(new PieEntry(10650, "婚庆利润"));
        yVals.add(new PieEntry(400, "彩妆利润"));
        yVals.add(new PieEntry(600, "婚车利润"));

        // The label is empty because the legend that would show it is disabled below.
        PieDataSet dataSet = new PieDataSet(yVals, "");

        // The dimension resolves in pixels and is converted back to dp, because the chart library
        // takes slice spacing in dp.
        dataSet.setSliceSpace(ScreenUtil.pxToDp(IncomeDetailTestActivity.this, getResources().getDimension(R.dimen.dp_5)));
        dataSet.setHighlightEnabled(true);

        // Colours are matched to entries by position, so this list keeps the same five-item order
        // as yVals; the chart cycles through the list if entries ever outnumber colours.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(this, R.color.a3296fa));
        colors.add(ContextCompat.getColor(this, R.color.FF516E));
        colors.add(ContextCompat.getColor(this, R.color.FFD42A));
        colors.add(ContextCompat.getColor(this, R.color.B368FF));
        colors.add(ContextCompat.getColor(this, R.color.a14D9D9));
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(120);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(1f);
        dataSet.setUsingSliceColorAsValueLineColor(true);

        // Both the slice name and its value are drawn outside the slice, joined to it by value
        // lines coloured like the slice.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setData(data);

        // 不显示描述
        pieChart.getDescription().setEnabled(false);
        // 图表下面的指示，没有必要显示
        pieChart.getLegend().setEnabled(false);
        pieChart.setCircleDotRadius(getResources().getDimension(R.dimen.dp_2));
        pieChart.setHoleRadius(ScreenUtil.pxToDp(IncomeDetailTestActivity.this, getResources().getDimension(R.dimen.dp_65)));
        pieChart.setTransparentCircleRadius(ScreenUtil.pxToDp(IncomeDetailTestActivity.this, getResources().getDimension(R.dimen.dp_65)));

        // Animates the Y axis over 1400 ms; setExtraOffsets then pads the chart area by 10 on the
        // left and right and 15 on the top and bottom.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        pieChart.setExtraOffsets(10, 15, 10, 15);

        pieChart.invalidate();
    }
}
