/*
 * Binds a chart item to a line chart with one line per series, plus a hand-built row of legend
 * entries and an optional tip icon on the title. The holder sets the chart's fixed look once when
 * it is created. bindChart runs in two passes over the series. The first pass checks that all
 * series on the same side share a type and finds the axis maximum for count series. The second
 * pass parses each point, builds a data set bound to the left or right axis, and adds a legend
 * entry. Values may be plain numbers or percent strings, which are turned into 0–100 numbers.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.peltebex.peltebex_polarbear.PelteBexApplication;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ChartItem;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.haloutil.ToastUtil;
import com.peltebex.haloutil.screen.ScreenUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：折线图
 */
public class ChartViewBinder extends ItemViewBinder<ChartItem, ChartViewBinder.ChartViewHolder> {
    /** Right-axis labels: whole counts for a "num" series, percentages otherwise. */
    private static final ValueFormatter COUNT_FORMATTER = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            // Casting truncates toward zero, so 12.8 becomes "12".
            return String.valueOf((int) value);
        }
    };
    private static final ValueFormatter PERCENT_FORMATTER = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            // 45.6 is shown as "45%".
            return (int) value + "%";
        }
    };


    @NonNull
    @Override
    protected ChartViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createChartViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ChartViewHolder holder, @NonNull ChartItem item) {
        bindChart(holder, item);
    }

    /**
     * Chart styling is done once per holder. Because holders are recycled, bindChart must reset
     * anything that varies per item: axis ranges, right-axis formatter, legend views and the tip.
     */
    static class ChartViewHolder extends RecyclerView.ViewHolder {
        private LineChart chart;
        private HLTextView titleView;
        private LinearLayout legendLayout;

        ChartViewHolder(View itemView) {
            super(itemView);
            chart = (LineChart) itemView.findViewById(R.id.chart);
            chart.getDescription().setEnabled(false);
            // With touch off the chart only displays data; the drag and pinch settings below only
            // take effect if touch is turned back on.
            chart.setTouchEnabled(false);
            chart.setDragDecelerationFrictionCoef(0.9f);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(false);
            chart.setDrawGridBackground(false);
            chart.setHighlightPerDragEnabled(true);
            chart.setPinchZoom(true);
            chart.setBackgroundColor(Color.WHITE);
            Legend l = chart.getLegend();
            l.setForm(Legend.LegendForm.CIRCLE);
            l.setTextSize(11f);
            l.setTextColor(Color.LTGRAY);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            // The chart's own legend is hidden; legendLayout, filled by addLegendItem, takes its
            // place.
            l.setEnabled(false);
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a323038));
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setAxisMinimum(0f);
            leftAxis.setTextSize(10f);
            // This second setTextColor replaces the Holo blue set just above.
            leftAxis.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a95949d));
            leftAxis.setDrawGridLines(true);
            leftAxis.setGranularityEnabled(true);
            // Forces exactly six evenly spaced labels between the minimum of 0 and whatever
            // maximum bindChart sets.
            leftAxis.setLabelCount(6, true);
            leftAxis.setDrawAxisLine(false);
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setTextColor(ColorTemplate.getHoloBlue());
            rightAxis.setAxisMinimum(0f);
            rightAxis.setTextSize(10f);
            rightAxis.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.a95949d));
            rightAxis.setDrawGridLines(true);
            rightAxis.setGranularityEnabled(true);
            rightAxis.setLabelCount(6, true);
            rightAxis.setDrawAxisLine(false);
            // The 0–100 percent range and formatter are defaults; bindChart sets both again for
            // each item that has right-side series.
            rightAxis.setAxisMaximum(100);
            rightAxis.setValueFormatter(PERCENT_FORMATTER);
            // The title view's id is resolved from a different R class than the rest of this
            // layout.
            titleView = (HLTextView) itemView.findViewById(com.peltebex.app.R.id.tv_title);
            legendLayout = (LinearLayout) itemView.findViewById(R.id.ll_index);
        }

    }

    @NonNull
    protected ChartViewHolder createChartViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_line_chart, parent, false);
        return new ChartViewHolder(root);
    }

    protected void bindChart(@NonNull ChartViewHolder holder, @NonNull final ChartItem item) {
        // A new LineData is built on every bind, so nothing from the previous item's data remains.
        LineData data = new LineData();
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(9f);
        data.clearValues();
        // A recycled holder still has the previous item's legend rows, so they are removed before
        // new ones are added.
        holder.legendLayout.removeAllViews();
        holder.titleView.setText(item.title);
        // The tip icon and click listener appear only when tips is non-empty; otherwise clearTip
        // removes any that a previous item left on this recycled title.
        if (!TextUtils.isEmpty(item.tips)) {
            TipViews.bindTip(holder.itemView.getContext(), holder.titleView, item.title, item.tips);
        } else {
            TipViews.clearTip(holder.titleView);
        }
        YAxis leftAxis = holder.chart.getAxisLeft();
        YAxis rightAxis = holder.chart.getAxisRight();
        XAxis xAxis = holder.chart.getXAxis();
        // item.list must hold at least one series. The first series' point count sets the number
        // of x labels, and every series is plotted against those same x indexes.
        xAxis.setLabelCount(item.list.get(0).list.size(), true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Negative x values are treated as index 0.
                int intvalue = (int) (value < 0 ? 0 : value);
                BigDecimal dec = new BigDecimal(item.list.get(0).list.size());
                // The label step is the point count divided by item.label, rounded up. For
                // example, 12 points and a label of 5 give 12/5 = 2.4, rounded up to 3. A label of
                // 0 makes divide throw ArithmeticException.
                int d_l = dec.divide(new BigDecimal(item.label), 0, BigDecimal.ROUND_UP).intValue();//算出间隔
                // Only every step-th index gets its point title; the rest get an empty string.
                // With a step of 3 on 12 points, titles show at 0, 3, 6 and 9. An index past the
                // end uses the last point's title.
                return intvalue % d_l == 0 ? item.list.get(0).list.get(intvalue >= item.list.get(0).list.size() ? item.list.get(0).list.size() - 1 : intvalue).title : "";
            }
        });
        xAxis.setAvoidFirstLastClipping(true);
        // Both axes start hidden and are shown again only if at least one series uses them.
        leftAxis.setEnabled(false);
        rightAxis.setEnabled(false);
        // Parses percent strings to fractions, for example "45%" to 0.45; the code multiplies by
        // 100 to get back to 45.
        NumberFormat nf = NumberFormat.getPercentInstance();
        String left_type = "";
        String right_type = "";
        // Count axes never go below a maximum of 5, even when every value is smaller.
        int lMax = 5;
        int rMax = 5;
        for (int a = 0; a < item.list.size(); a++) {
            // Only the exact string "left" puts a series on the left axis; any other value,
            // including null, puts it on the right.
            if ("left".equals(item.list.get(a).direct)) {
                //左边
                if (TextUtils.isEmpty(left_type)) {
                    left_type = item.list.get(a).type;
                } else if (!left_type.equals(item.list.get(a).type)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "统计图数据格式错误-1");
                    // After this early return the chart is empty, but the title and cleared legend
                    // set above are kept.
                    holder.chart.clear();
                    return;
                }
                //求最大值
                for (int t = 0; t < item.list.get(a).list.size(); t++) {
                    String percentStr = item.list.get(a).list.get(t).value;
                    com.common.log.Logger.e("percentStr(1)", percentStr);
                    try {
                        if (percentStr.contains("%")) {
                            Number number = nf.parse(percentStr);
                            float n1 = new BigDecimal(number.floatValue()).floatValue() * 100;
                            // Multiplying by 10/9 leaves headroom so the highest value sits at
                            // about 90% of the axis. For example, "45%" becomes 45, then 45 × 10 /
                            // 9 = 50.
                            lMax = Math.max(lMax, (int) (n1 * 10 / 9));
                        } else {
                            // intValue drops the fraction before scaling. "90" gives 90 × 10 / 9 =
                            // 100, and "7.9" gives 7 × 10 / 9 = 7 in integer math, so the floor of
                            // 5 wins only below 6.
                            lMax = Math.max(lMax, new BigDecimal(percentStr).intValue() * 10 / 9);
                        }
                    } catch (Exception e) {
                        // A value that cannot be parsed, including a null string, is skipped when
                        // finding the maximum and does not end the bind.
                        e.printStackTrace();
                    }
                }
            } else {
                //右边
                if (TextUtils.isEmpty(right_type)) {
                    right_type = item.list.get(a).type;
                } else if (!right_type.equals(item.list.get(a).type)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "统计图数据格式错误-2");
                    holder.chart.clear();
                    return;
                }
                //求最大值
                for (int t = 0; t < item.list.get(a).list.size(); t++) {
                    String percentStr = item.list.get(a).list.get(t).value;
                    com.common.log.Logger.e("percentStr(2)", percentStr);
                    try {
                        if (percentStr.contains("%")) {
                            Number number = nf.parse(percentStr);
                            rMax = (int) Math.max(rMax, new BigDecimal(number.floatValue()).floatValue() * 100 * 10 / 9);
                        } else {
                            rMax = (int) Math.max(rMax, new BigDecimal(percentStr).intValue() * 10.0 / 9.0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(left_type)) {
            leftAxis.setEnabled(true);
            // The computed maximum is used only for "num" series; any other type is drawn on a
            // fixed 0–100 scale whatever its values.
            if ("num".equals(left_type)) {
                leftAxis.setAxisMaximum(lMax);
            } else {
                leftAxis.setAxisMaximum(100);
            }
        }
        if (!TextUtils.isEmpty(right_type)) {
            rightAxis.setEnabled(true);
            if ("num".equals(right_type)) {
                rightAxis.setAxisMaximum(rMax);
                // The right formatter must be set on every bind because the holder may keep the
                // other formatter from its previous item; the left axis keeps the chart's default
                // formatter.
                rightAxis.setValueFormatter(COUNT_FORMATTER);
            } else {
                rightAxis.setAxisMaximum(100);
                rightAxis.setValueFormatter(PERCENT_FORMATTER);
            }
        }
        // Second pass: each point's x is its position t in its own series, matching the x-axis
        // labels built from the first series.
        for (int i = 0; i < item.list.size(); i++) {
            ArrayList<Entry> values = new ArrayList<>();
            // The series color is parsed once and reused for the line, fill, highlight, point ring
            // and legend dot.
            int valueColor = Color.parseColor(item.list.get(i).color);
            for (int t = 0; t < item.list.get(i).list.size(); t++) {
                String percentStr = item.list.get(i).list.get(t).value;
                com.common.log.Logger.e("percentStr(3)", percentStr);
                try {
                    float value;
                    // Uses the same percent-to-0–100 conversion as the maximum pass, so points and
                    // axis ranges share one scale.
                    if (percentStr.contains("%")) {
                        Number number = nf.parse(percentStr);
                        float n1 = new BigDecimal(number.floatValue()).floatValue() * 100;
                        value = n1;
                    } else {
                        value = new BigDecimal(percentStr).floatValue();
                    }
                    // Each point gets a ring icon with a 1dp border in the series color;
                    // setDrawIcons(true) below makes the chart draw these icons.
                    GradientDrawable circle = (GradientDrawable) ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.shape_chart_ring_red);
                    circle.setStroke(ScreenUtil.dp2px(holder.itemView.getContext(), 1), valueColor);
                    values.add(new Entry(t, value, circle));
                } catch (Exception e) {
                    // A point that fails to parse is left out, but the next point keeps its own t,
                    // so the line skips that x position.
                    e.printStackTrace();
                }
            }
            LineDataSet set1 = new LineDataSet(values, "DataSet " + i);
            // Same left/right rule as the first pass, so each line uses the axis whose range was
            // just set for its type.
            set1.setAxisDependency("left".equals(item.list.get(i).direct) ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);
            set1.setColor(valueColor);
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillColor(valueColor);
            set1.setFillAlpha(25);
            set1.setHighLightColor(valueColor);
            set1.setDrawCircleHole(false);
            set1.setDrawIcons(true);
            // Only an is_full value of "1" turns on the translucent area fill (alpha 25 of 255).
            set1.setDrawFilled("1".equals(item.list.get(i).is_full));
            set1.setDrawValues(false);
            data.addDataSet(set1);
            addLegendItem(holder.itemView.getContext(), item.list.get(i).color, item.list.get(i).title, holder.legendLayout);
        }
        if (item.list.size() == 1) {
            // A single series has no legend; INVISIBLE keeps the row's space so the chart does not
            // shift.
            holder.legendLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.legendLayout.setVisibility(View.VISIBLE);
        }
        holder.chart.setData(data);
        // setData followed by notifyDataSetChanged makes the recycled chart rebuild its bounds
        // from the new data sets.
        holder.chart.notifyDataSetChanged();
    }

    /**
     * Adds one legend entry: a 7dp circle in the series color, with 15dp to its left and 5dp to
     * its right, followed by the title. Entries appear in series order, matching the data sets.
     */
    private void addLegendItem(Context context, String color, String title, LinearLayout legendLayout) {
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linear.setGravity(Gravity.CENTER_VERTICAL);
        //title
        TextView textView = new TextView(context);
        CircleImageView imageView = new CircleImageView(context);
        // The views are added before their layout params are read, because addView gives them
        // LinearLayout.LayoutParams; without that, the casts below would have nothing to cast.
        linear.addView(imageView);
        linear.addView(textView);
        imageView.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.dp_7);
        imageView.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.dp_7);
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).leftMargin = (int) context.getResources().getDimension(R.dimen.dp_15);
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.parseColor(color));
        imageView.setImageDrawable(colorDrawable);
        // The dimension is already in pixels, so the size is applied in px units to avoid scaling
        // it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_9));
        textView.setTextColor(ContextCompat.getColor(context, R.color.a95949d));
        textView.setText(title);
        legendLayout.addView(linear);
    }
}
