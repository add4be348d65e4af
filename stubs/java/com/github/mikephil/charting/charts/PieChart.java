// Stand-in for MPAndroidChart's PieChart: the slices as a ring (or pie without a hole) in the set's colours, with
// the values written by the data's formatter, entry labels, and a centre text and sub text. Rotation and the
// transparent circle are looks that are not copied.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private float centerTextSize = 36f;
    private int centerTextColor = 0xFF000000;
    private CharSequence centerSubText = "";
    private boolean drawCenterSubText;
    private float centerSubTextSize = 30f;
    private int centerSubTextColor = 0xFF666666;
    private boolean drawEntryLabels = true;
    private float entryLabelTextSize = 30f;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelValueTextSize = 30f;
    private int entryLabelValueColor = 0xFF000000;
    private float circleDotRadius;
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Ignored. No translucent ring is drawn around the hole, where MPAndroidChart draws one at
     * this percentage of the radius.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    /**
     * Ignored. The pie never turns by touch, though MPAndroidChart has rotation on by default.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float size) {
        // Sizes here use a fixed factor of 3 rather than MPAndroidChart's dp-to-pixel conversion
        // by screen density.
        centerTextSize = size * 3;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterSubText(CharSequence text) {
        centerSubText = text == null ? "" : text;
    }

    public void setDrawCenterSubText(boolean draw) {
        drawCenterSubText = draw;
    }

    public void setCenterSubTextSize(float size) {
        centerSubTextSize = size * 3;
    }

    public void setCenterSubTextColor(int color) {
        centerSubTextColor = color;
    }

    public void setDrawEntryLabels(boolean draw) {
        drawEntryLabels = draw;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size * 3;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelValueTextSize(float size) {
        entryLabelValueTextSize = size * 3;
    }

    public void setEntryLabelValueColor(int color) {
        entryLabelValueColor = color;
    }

    /** Radius of the dot drawn where a slice's value is written. */
    public void setCircleDotRadius(float radius) {
        circleDotRadius = radius;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.dataSets.isEmpty() ? null : data.dataSets.get(0);
        if (set == null) {
            return;
        }
        float total = 0;
        for (PieEntry e : set.entries) {
            total += e.getValue();
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(getWidth() - offsetLeft - offsetRight, getHeight() - offsetTop - offsetBottom) / 2f * 0.7f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        float start = -90f;
        for (int i = 0; i < set.entries.size() && total > 0; i++) {
            PieEntry e = set.entries.get(i);
            float sweep = 360f * e.getValue() / total * phase;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float vx = cx + (float) Math.cos(mid) * r * 1.15f, vy = cy + (float) Math.sin(mid) * r * 1.15f;
            if (circleDotRadius > 0) {
                canvas.drawCircle(vx, vy, circleDotRadius, paint);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            if (set.drawValues) {
                paint.setColor(entryLabelValueColor);
                paint.setTextSize(entryLabelValueTextSize);
                canvas.drawText(e.getShowValue() != null ? e.getShowValue() : data.format(e.getValue()), vx, vy, paint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize);
                canvas.drawText(e.getLabel(), vx, vy + entryLabelTextSize, paint);
            }
            start += sweep;
        }
        if (holeRadius > 0) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSize);
        canvas.drawText(centerText.toString(), cx, cy, paint);
        if (drawCenterSubText) {
            paint.setColor(centerSubTextColor);
            paint.setTextSize(centerSubTextSize);
            canvas.drawText(centerSubText.toString(), cx, cy + centerSubTextSize * 1.2f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
