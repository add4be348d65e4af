// Stand-in for MPAndroidChart's LineData: the lines of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public void clearValues() {
        dataSets.clear();
    }
}
