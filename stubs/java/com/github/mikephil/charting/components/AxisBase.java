// Stand-in for MPAndroidChart's AxisBase: an axis's range, labels and lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {
    public boolean enabled = true;
    public Float min, max;
    public int labelCount = 6;
    public float textSize = 30f;
    public int textColor = 0xFF666666;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public ValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setLabelCount(int count, boolean force) {
        // The force argument is ignored.
        labelCount = count;
    }

    public void setTextSize(float size) {
        // Uses a fixed factor of 3 with no clamping. MPAndroidChart clamps the size to 6–24 dp,
        // then converts it by screen density.
        textSize = size * 3;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(Math.round(value));
    }
}
