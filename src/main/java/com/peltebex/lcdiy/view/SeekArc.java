/*
 * Draws a progress ring: a faint full circle as the track, with a white arc over it whose sweep is
 * the progress share of 360 degrees, starting at the top and running clockwise. setProgress clamps
 * the value and schedules a redraw, and onDraw reads the stored value on each pass.
 */
package com.peltebex.lcdiy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100).
 */
public class SeekArc extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 4 dp wide, turned into pixels by the screen density (4 px at density 1,
        // 12 px at density 3).
        float width = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamped so the sweep stays within one turn: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view; without it the
        // outer half would be clipped at the edges.
        float inset = progressPaint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // Start angle -90 is twelve o'clock; progress 25 gives a sweep of 360f * 25 / 100 = 90
        // degrees, ending at three o'clock.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, progressPaint);
    }
}
