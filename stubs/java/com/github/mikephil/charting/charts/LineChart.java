// Stand-in for MPAndroidChart's LineChart: each data set as a line (with point circles, icons and an optional fill)
// scaled to its left or right axis range, with axis labels and grid lines. Dragging and zooming are not copied.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * Ignored, as are the other drag, scale, pinch and highlight setters here. This chart has no
     * touch handling, so it never drags, zooms or highlights, whatever MPAndroidChart would do
     * with these settings.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored. MPAndroidChart fills a grid background behind the data when this is true.
     */
    public void setDrawGridBackground(boolean draw) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    private float[] range(YAxis axis, YAxis.AxisDependency side) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            if (set.axis != side) {
                continue;
            }
            for (Entry e : set.entries) {
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        if (axis.min != null) {
            min = axis.min;
        }
        if (axis.max != null) {
            max = axis.max;
        }
        return new float[]{min == Float.MAX_VALUE ? 0 : min, max <= min ? min + 1 : max};
    }

    @Override
    protected void drawData(Canvas canvas) {
        float left = 120, right = getWidth() - 120, top = 20, bottom = getHeight() - 120;
        float maxX = 1;
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                maxX = Math.max(maxX, e.getX());
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.enabled) {
                continue;
            }
            float[] r = range(axis, axis == axisLeft ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);
            paint.setColor(axis.textColor);
            paint.setTextSize(axis.textSize);
            for (int i = 0; i < axis.labelCount; i++) {
                float value = r[0] + (r[1] - r[0]) * i / Math.max(1, axis.labelCount - 1);
                float y = bottom - (bottom - top) * i / Math.max(1, axis.labelCount - 1);
                canvas.drawText(axis.label(value), axis == axisLeft ? 0 : right + 10, y, paint);
                if (axis.drawGridLines) {
                    canvas.drawLine(left, y, right, y, paint);
                }
            }
        }
        if (xAxis.enabled) {
            paint.setColor(xAxis.textColor);
            paint.setTextSize(xAxis.textSize);
            for (int i = 0; i < xAxis.labelCount; i++) {
                float value = maxX * i / Math.max(1, xAxis.labelCount - 1);
                canvas.drawText(xAxis.label(value), left + (right - left) * value / maxX, getHeight() - 40, paint);
            }
        }
        for (LineDataSet set : data.dataSets) {
            float[] r = range(set.axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight, set.axis);
            Path line = new Path();
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                float x = left + (right - left) * e.getX() / maxX;
                float y = bottom - (bottom - top) * (e.getY() - r[0]) / (r[1] - r[0]) * phase;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.drawFilled && !set.entries.isEmpty()) {
                Path fill = new Path(line);
                fill.lineTo(left + (right - left) * set.entries.get(set.entries.size() - 1).getX() / maxX, bottom);
                fill.lineTo(left + (right - left) * set.entries.get(0).getX() / maxX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(set.fillAlpha);
                canvas.drawPath(fill, paint);
            }
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            // Line width and circle radius use a fixed factor of 3, where MPAndroidChart converts
            // these dp values by screen density.
            paint.setStrokeWidth(set.lineWidth * 3);
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.entries) {
                float x = left + (right - left) * e.getX() / maxX;
                float y = bottom - (bottom - top) * (e.getY() - r[0]) / (r[1] - r[0]) * phase;
                Drawable icon = e.getIcon();
                if (set.drawIcons && icon != null) {
                    int s = (int) (set.circleRadius * 3);
                    icon.setBounds((int) x - s, (int) y - s, (int) x + s, (int) y + s);
                    icon.draw(canvas);
                } else {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleRadius * 3, paint);
                }
            }
        }
    }
}
