// Stand-in for MPAndroidChart's LineDataSet: a line through its entries, on the left or right axis, with circles
// at the points and an optional fill under it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;
    public int circleColor = 0xFFFFFFFF;
    public float lineWidth = 1f;
    public float circleRadius = 4f;
    public int fillColor;
    public int fillAlpha = 85;
    public boolean drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axis = dependency;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawCircleHole(boolean hole) {
    }
}
