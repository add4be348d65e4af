// Stand-in for MPAndroidChart's Chart: a view that draws its data, with a description and a legend, and can
// animate its values in. Touch, drag, zoom and highlighting are not copied.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float offsetLeft, offsetTop, offsetRight, offsetBottom;
    protected float phase = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        this.data = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Does nothing here, so touch is never handled, whereas the library turns touch gestures on or
     * off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Ignored here, so nothing is ever highlighted, unlike the library.
     */
    public void highlightValues(Object[] highlights) {
    }

    /**
     * Only redraws; the library also recalculates ranges and offsets.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Kept as pixels here, while the library reads these values as dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phase = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        drawData(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(legend.textSize);
        if (legend.enabled) {
            float x = offsetLeft;
            for (DataSet<?> set : data.dataSets) {
                paint.setColor(set.getColor(0));
                canvas.drawCircle(x + legend.textSize / 3, getHeight() - legend.textSize / 2, legend.textSize / 3, paint);
                paint.setColor(legend.textColor);
                String label = set.label == null ? "" : set.label;
                canvas.drawText(label, x + legend.textSize, getHeight() - legend.textSize / 4, paint);
                x += legend.textSize * 2 + paint.measureText(label);
            }
        }
        if (description.enabled && !description.text.isEmpty()) {
            paint.setColor(legend.textColor);
            canvas.drawText(description.text, getWidth() - paint.measureText(description.text), getHeight(), paint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
