/*
 * Fills an income summary row with two pie charts, one built from profit.composition and one from
 * user.composition, plus total, position and rank texts. bindChart builds both charts' entries the
 * same way. It sums the item values as BigDecimal and falls back to a single placeholder slice
 * when the truncated total is zero; otherwise it pads each value by an amount from PieAngleUtil.
 * It stores both PieDataSets on the holder and then calls setupCharts, which styles them and hands
 * them to the charts, while the holder's constructor sets each chart's look once. Tapping the
 * royalty link opens IncomeRoyaltyDialog with the user data.
 */
package com.peltebex.peltebex_polarbear.crm.income.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.income.PieAngleUtil;
import com.peltebex.peltebex_polarbear.crm.income.bean.OrderIncomeCompositionItem;
import com.peltebex.peltebex_polarbear.crm.income.bean.ProfitChart;
import com.peltebex.peltebex_polarbear.crm.income.royalty.IncomeRoyaltyDialog;
import com.peltebex.haloutil.screen.ScreenUtil;
import com.peltebex.haloui.view.HLTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import library.util.number.NumberFormatUtil;
import library.listutil.ToastUtils;
import me.drakeet.multitype.ItemViewBinder;

public class ProfitChartBinder extends ItemViewBinder<ProfitChart, ProfitChartBinder.ProfitChartHolder> {

    @NonNull
    @Override
    protected ProfitChartHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ProfitChartHolder holder, @NonNull ProfitChart item) {
        bindChart(holder, item);
    }

    @NonNull
    protected ProfitChartHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_profit_chart, parent, false);
        return new ProfitChartHolder(root);
    }

    protected void bindChart(@NonNull ProfitChartHolder holder, @NonNull ProfitChart chart) {
        // The written amount comes from the order, while both profitAmountText here and
        // orderAmountText below show profit.total.
        holder.writtenAmountText.setText(chart.order.amount);
        holder.profitAmountText.setText(chart.profit.total);

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        BigDecimal totalAmount = new BigDecimal(0);

        for (int i = 0; i < chart.profit.composition.size(); i++) {
            OrderIncomeCompositionItem item = chart.profit.composition.get(i);
            totalAmount = totalAmount.add(new BigDecimal(item.value));
        }

        // added to every slice so that small values stay visible
        float compAngle = PieAngleUtil.computeAngle(totalAmount.intValue(), chart.profit.composition.size());
        // intValue truncates toward zero, so an empty composition or values "0.3" and "0.4" (total
        // 0.7) both count as zero and draw only the placeholder slice. computeAngle is still
        // called in that case.
        if (totalAmount.intValue() == 0) {
            // A single entry of weight 1 fills the whole ring, with no label.
            entries.add(new PieEntry(1));
            colors.add(Color.parseColor("#F8F8FA"));
        } else {
            for (int i = 0; i < chart.profit.composition.size(); i++) {
                OrderIncomeCompositionItem item = chart.profit.composition.get(i);
                // The slice size is the value plus the padding, truncated to an int. For example,
                // "12.7" with a padding of 3.5 gives 16.2, which becomes 16. The formatted
                // unpadded value is passed separately to setShowValue.
                PieEntry entry = new PieEntry(new BigDecimal(item.value).add(new BigDecimal(compAngle)).intValue(), item.label);
                entry.setShowValue(NumberFormatUtil.formatValue(item.value));
                entries.add(entry);
                // Color.parseColor throws IllegalArgumentException for an unparseable color
                // string. colors stays index-aligned with entries, so slice i takes color i.
                colors.add(Color.parseColor(item.color));
            }
        }

        // Replaced on every bind. setupCharts reads this field and royaltyPieData, so both must be
        // assigned before it is called.
        holder.writtenPieData = new PieDataSet(entries, "");
        holder.writtenPieData.setColors(colors);

        holder.orderAmountText.setText(chart.profit.total);
        ArrayList<PieEntry> royaltyEntries = new ArrayList<>();
        ArrayList<Integer> royaltyColors = new ArrayList<>();

        BigDecimal royaltyTotalAmount = new BigDecimal(0);

        for (int i = 0; i < chart.user.composition.size(); i++) {
            OrderIncomeCompositionItem item = chart.user.composition.get(i);
            royaltyTotalAmount = royaltyTotalAmount.add(new BigDecimal(item.value));
        }

        // Repeats the same sum, truncation, placeholder and padding steps for the user
        // composition, which feeds the second chart.
        float royaltyCompAngle = PieAngleUtil.computeAngle(royaltyTotalAmount.intValue(), chart.user.composition.size());
        if (royaltyTotalAmount.intValue() == 0) {
            royaltyEntries.add(new PieEntry(1));
            royaltyColors.add(Color.parseColor("#F8F8FA"));
        } else {
            for (int i = 0; i < chart.user.composition.size(); i++) {
                OrderIncomeCompositionItem item = chart.user.composition.get(i);
                PieEntry entry = new PieEntry(new BigDecimal(item.value).add(new BigDecimal(royaltyCompAngle)).intValue(), item.label);
                entry.setShowValue(NumberFormatUtil.formatValue(item.value));
                royaltyEntries.add(entry);
                royaltyColors.add(Color.parseColor(item.color));
            }
        }

        holder.royaltyPieData = new PieDataSet(royaltyEntries, "");
        holder.royaltyPieData.setColors(royaltyColors);

        // Must come after both data sets are assigned, because it configures and attaches both of
        // them.
        holder.setupCharts();

        holder.orderRoyaltyText.setText(chart.user.total);

        // A new listener is set on every bind and captures this bind's chart, so a recycled row
        // opens the dialog for its current data.
        holder.lookRoyaltyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a toast and opens no dialog when user is null.
                if (chart.user == null) {
                    ToastUtils.showToast(view.getContext(), "无提成详情");
                    return;
                }
                // The cast requires the view's context to be an Activity, or a ClassCastException
                // is thrown. The dialog is centered, full width and wrap-content height, and
                // slides in from the top.
                IncomeRoyaltyDialog dialog = (IncomeRoyaltyDialog) new IncomeRoyaltyDialog((Activity) view.getContext(),
                        R.layout.dialog_income, chart.user)
                        .setGravity(Gravity.CENTER)
                        .setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)
                        .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
                        .setWindowAnimations(R.style.dialog_slide_in_from_top);
                dialog.show();
            }
        });
        holder.positionText.setText(chart.user.position);
        holder.positionRankText.setText(chart.user.position_rank);
    }

    /**
     * Keeps both charts plus the latest data set for each, which bindChart assigns and setupCharts
     * consumes.
     */
    static class ProfitChartHolder extends RecyclerView.ViewHolder {

        private HLTextView writtenAmountText;
        private HLTextView profitAmountText;
        private HLTextView orderAmountText;
        private HLTextView orderRoyaltyText;
        private HLTextView lookRoyaltyText;
        private HLTextView positionText;
        private HLTextView positionRankText;
        private PieChart pieChart;
        private PieDataSet writtenPieData;
        private PieChart royaltyPieChart;
        private PieDataSet royaltyPieData;

        ProfitChartHolder(View itemView) {
            super(itemView);
            writtenAmountText = itemView.findViewById(R.id.tv_income_written_amount);
            profitAmountText = itemView.findViewById(R.id.tv_income_profit_amount);
            pieChart = itemView.findViewById(R.id.pie_chart);
            royaltyPieChart = itemView.findViewById(R.id.pie_chart_royalty);
            positionText = itemView.findViewById(R.id.tv_income_position);
            positionRankText = itemView.findViewById(R.id.tv_income_position_rank);
            orderAmountText = itemView.findViewById(R.id.tv_income_order_amount);
            // Chart styling is set once per holder, not per bind. The hole radius is 75 percent of
            // the chart radius, extra offsets are 10 left and right and 20 top and bottom, and
            // animateY runs its 1400 ms animation when the holder is created.
            pieChart.setEntryLabelTextSize(12.0f);
            pieChart.setEntryLabelColor(ContextCompat.getColor(itemView.getContext(), R.color.a95949d));
            pieChart.setEntryLabelValueTextSize(14);
            pieChart.setEntryLabelValueColor(ContextCompat.getColor(itemView.getContext(), R.color.a323038));
            pieChart.getDescription().setEnabled(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setCircleDotRadius(itemView.getContext().getResources().getDimension(R.dimen.dp_2));
            pieChart.setHoleRadius(75f);
            pieChart.setTransparentCircleRadius(75f);
            pieChart.animateY(1400, Easing.EaseInOutQuad);
            pieChart.setExtraOffsets(10.f, 20.f, 10.f, 20.f);
            pieChart.invalidate();
            orderRoyaltyText = itemView.findViewById(R.id.tv_income_order_royalty);
            lookRoyaltyText = itemView.findViewById(R.id.tv_income_look_royalty);
            // Gives the royalty chart exactly the same styling as the first chart so the two
            // render alike.
            royaltyPieChart.setEntryLabelTextSize(12.0f);
            royaltyPieChart.setEntryLabelColor(ContextCompat.getColor(itemView.getContext(), R.color.a95949d));
            royaltyPieChart.setEntryLabelValueTextSize(14);
            royaltyPieChart.setEntryLabelValueColor(ContextCompat.getColor(itemView.getContext(), R.color.a323038));
            royaltyPieChart.getDescription().setEnabled(false);
            royaltyPieChart.getLegend().setEnabled(false);
            royaltyPieChart.setCircleDotRadius(itemView.getContext().getResources().getDimension(R.dimen.dp_2));
            royaltyPieChart.setHoleRadius(75f);
            royaltyPieChart.setTransparentCircleRadius(75f);
            royaltyPieChart.animateY(1400, Easing.EaseInOutQuad);
            royaltyPieChart.setExtraOffsets(10.f, 20.f, 10.f, 20.f);
            royaltyPieChart.invalidate();
        }

        /**
         * Styles both current data sets, wraps each in PieData and sets it on its chart. Both
         * fields must be non-null, which bindChart ensures.
         */
        public void setupCharts() {
            // Converts the pixel size of the dp_5 dimension back to dp units for the slice
            // spacing.
            writtenPieData.setSliceSpace(ScreenUtil.pxToDp(itemView.getContext(), itemView.getContext().getResources().getDimension(R.dimen.dp_5)));
            writtenPieData.setHighlightEnabled(true);
            // Draws labels and values outside the slices, joined by value lines drawn in each
            // slice's color.
            writtenPieData.setValueLinePart1OffsetPercentage(120.f);
            writtenPieData.setValueLinePart1Length(0.4f);
            writtenPieData.setValueLinePart2Length(1.f);
            writtenPieData.setUsingSliceColorAsValueLineColor(true);
            writtenPieData.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            writtenPieData.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(writtenPieData);
            data.setValueTextSize(11.f);
            data.setValueTextColor(Color.DKGRAY);
            // Shows the raw float as text, so an entry of 16 is shown as "16.0".
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf(value);
                }
            });
            // Setting the data and then invalidating redraws the chart with this bind's slices.
            pieChart.setData(data);
            pieChart.invalidate();

            // Applies the first chart's settings to the royalty data set before attaching it to
            // the second chart.
            royaltyPieData.setSliceSpace(ScreenUtil.pxToDp(itemView.getContext(), itemView.getContext().getResources().getDimension(R.dimen.dp_5)));
            royaltyPieData.setHighlightEnabled(true);
            royaltyPieData.setValueLinePart1OffsetPercentage(120.f);
            royaltyPieData.setValueLinePart1Length(0.4f);
            royaltyPieData.setValueLinePart2Length(1.f);
            royaltyPieData.setUsingSliceColorAsValueLineColor(true);
            royaltyPieData.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            royaltyPieData.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData dataRoyalty = new PieData(royaltyPieData);
            dataRoyalty.setValueTextSize(11.f);
            dataRoyalty.setValueTextColor(Color.DKGRAY);
            dataRoyalty.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf(value);
                }
            });
            royaltyPieChart.setData(dataRoyalty);
            royaltyPieChart.invalidate();
        }
    }
}
