// Stand-in for MPAndroidChart's ChartData: a chart's data sets and how their values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends DataSet<?>> {
    public final List<T> dataSets = new ArrayList<>();
    public ValueFormatter valueFormatter;
    public float valueTextSize = 30f;
    public int valueTextColor = 0xFF000000;

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        // Multiplied by a fixed 3. MPAndroidChart hands the size to each data set, which converts
        // dp.
        valueTextSize = size * 3;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }
}
