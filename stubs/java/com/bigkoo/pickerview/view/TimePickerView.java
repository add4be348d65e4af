// Stand-in for Android-PickerView's TimePickerView: number wheels for the year, month, day, hour, minute and second
// columns the builder's type turns on; returnData hands the chosen date (kept within the range) to the listener.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder.Options options;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar shown = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder.Options options) {
        super(options.context, options.layoutRes, options.customListener, options.isDialog);
        this.options = options;
        LinearLayout row = new LinearLayout(context);
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Only the year wheel follows startDate and endDate here; month, day and time wheels keep
        // their full ranges, and picks outside the range are clamped later in returnData, whereas
        // the library narrows those wheels at the ends of the range.
        int[][] ranges = {{startYear, endYear}, {0, 11}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setWrapSelectorWheel(options.cyclic);
            final String label = options.labels != null ? options.labels[i] : "";
            final int offset = i == 1 ? 1 : 0;
            wheel.setFormatter(value -> (value + offset) + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            wheels[i] = wheel;
            if (options.type[i]) {
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        addWheels(row);
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        shown.setTimeInMillis(date.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            int value = date.get(FIELDS[i]);
            wheels[i].setValue(Math.max(wheels[i].getMinValue(), Math.min(wheels[i].getMaxValue(), value)));
        }
        fitDays();
    }

    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue(), 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(shown.getTimeInMillis());
        chosen.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                chosen.set(FIELDS[i], wheels[i].getValue());
            }
        }
        if (options.startDate != null && chosen.before(options.startDate)) {
            chosen.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && chosen.after(options.endDate)) {
            chosen.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        if (options.listener != null) {
            options.listener.onTimeSelect(chosen.getTime(), clickView);
        }
    }
}
