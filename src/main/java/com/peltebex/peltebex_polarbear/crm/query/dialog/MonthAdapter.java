/*
 * Binds each MonthItem to a row with a title and a non-clickable calendar: onCreateViewHolder
 * inflates the row and MonthViewHolder caches both views, and onBindViewHolder casts the holder
 * and item and hands them to bindMonth.
 */
package com.peltebex.peltebex_polarbear.crm.query.dialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.airsaid.calendarview.widget.CalendarView;
import com.peltebex.peltebex_polarbear.R;
import com.peltebex.haloui.view.HLTextView;

import java.util.Calendar;

import me.drakeet.multitype.ItemViewBinder;

public class MonthAdapter extends ItemViewBinder {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createMonthViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        MonthViewHolder viewHolder = (MonthViewHolder) holder;
        MonthItem model = (MonthItem) item;
        bindMonth(viewHolder, model);
    }

    @NonNull
    protected MonthViewHolder createMonthViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_calendar_month, parent, false);
        return new MonthViewHolder(root);
    }

    protected void bindMonth(@NonNull MonthViewHolder holder, @NonNull MonthItem contents) {
        // month is zero-based like Calendar.MONTH, hence the + 1: year Y with month 0 gives the
        // title Y年1月.
        holder.titleView.setText(contents.year + "年" + (contents.month + 1) + "月");
        // The pattern is set before the marked dates are passed, and the strings in MonthItem.list
        // are expected in this form.
        holder.calendarView.setDateFormatPattern("yyyy-MM-dd");
        holder.calendarView.setSelectDate(contents.list);
        // The view's own Calendar is moved to the item's year and month and set back, so a
        // recycled row shows the new month instead of the last one it was bound to.
        Calendar calendar = holder.calendarView.getCalendar();
        calendar.set(Calendar.YEAR, contents.year);
        calendar.set(Calendar.MONTH, contents.month);
        holder.calendarView.setCalendar(calendar);
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        private HLTextView titleView;
        private CalendarView calendarView;

        MonthViewHolder(View view) {
            super(view);
            titleView = (HLTextView) view.findViewById(R.id.tv_year_month);
            calendarView = (CalendarView) view.findViewById(R.id.calendarView);
            calendarView.setClickable(false);
        }
    }
}
