// Stand-in for CalendarView (com.github.airsaid): a month grid (weeks from Sunday) of the calendar's month, with
// the days given as selected dates (strings in the date format pattern) highlighted.
package com.github.airsaid.calendarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Calendar calendar = Calendar.getInstance();
    private String dateFormatPattern = "yyyyMMdd";
    private List<String> selectDate = new ArrayList<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        invalidate();
    }

    public String getDateFormatPattern() {
        return dateFormatPattern;
    }

    public void setDateFormatPattern(String pattern) {
        dateFormatPattern = pattern;
    }

    public void setSelectDate(List<String> dates) {
        selectDate = dates == null ? new ArrayList<String>() : dates;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int offset = day.get(Calendar.DAY_OF_WEEK) - 1;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        float cellW = getWidth() / 7f, cellH = getHeight() / 6f;
        SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int cell = offset + d - 1;
            float cx = (cell % 7 + 0.5f) * cellW, cy = (cell / 7 + 0.5f) * cellH;
            boolean selected = selectDate.contains(format.format(day.getTime()));
            if (selected) {
                paint.setColor(0xFFFF7043);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
            }
            paint.setColor(selected ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
