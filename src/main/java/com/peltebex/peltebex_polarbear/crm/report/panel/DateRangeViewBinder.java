/*
 * Shows a start and end date for a report range and reports taps on either one to a listener set
 * on the binder. Each bind formats both dates as day or month according to the item, and sets
 * click handlers that read the listener field only when clicked. The binder does not change the
 * dates itself; a caller reacting to the callbacks must update the item and rebind it.
 */
package com.peltebex.peltebex_polarbear.crm.report.panel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.peltebex_polarbear.R;
import com.peltebex.peltebex_polarbear.crm.report.bean.ReportDateItem;
import com.peltebex.haloutil.listener.OnSingleClickListener;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 描述：选择时间范围
 */
public class DateRangeViewBinder extends ItemViewBinder<ReportDateItem, DateRangeViewBinder.DateViewHolder> {

    /**
     * Both formats are fields of the binder, so every row it binds uses the same two instances;
     * the day form shows year.month.day and the month form shows year.month.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy.MM");

    @NonNull
    @Override
    protected DateViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createDateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull DateViewHolder holder, @NonNull ReportDateItem item) {
        bindDateItem(holder, item);
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout startLayout;
        private TextView startText;
        private LinearLayout endLayout;
        private TextView endText;

        DateViewHolder(View itemView) {
            super(itemView);
            startLayout = (LinearLayout) itemView.findViewById(R.id.ll_start);
            startText = (TextView) itemView.findViewById(R.id.tv_start);
            endLayout = (LinearLayout) itemView.findViewById(R.id.ll_end);
            endText = (TextView) itemView.findViewById(R.id.tv_end);
        }

    }

    @NonNull
    protected DateViewHolder createDateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_report_date, parent, false);
        return new DateViewHolder(root);
    }

    protected void bindDateItem(@NonNull DateViewHolder holder, @NonNull ReportDateItem item) {
        // is_day picks the pattern for both ends, so start and end always use the same precision.
        holder.startText.setText(item.is_day ? dayFormat.format(item.startSelectDate.getTime()) : monthFormat.format(item.startSelectDate.getTime()));
        holder.endText.setText(item.is_day ? dayFormat.format(item.endSelectDate.getTime()) : monthFormat.format(item.endSelectDate.getTime()));
        holder.startLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is read when the tap happens, not at bind time, so a listener set
                // after binding still gets the callback; with none set, taps do nothing.
                if (listener != null) {
                    listener.onStartClick();
                }
            }
        });
        holder.endLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onEndClick();
                }
            }
        });
    }

    private DateRangeListener listener;

    /**
     * Returns the binder so the call can be chained when registering it.
     */
    public DateRangeViewBinder setDateRangeListener(DateRangeListener l) {
        this.listener = l;
        return this;
    }

    /**
     * onStartClick and onEndClick match the start and end blocks of the row.
     */
    public interface DateRangeListener {
        void onStartClick();

        void onEndClick();
    }
}
