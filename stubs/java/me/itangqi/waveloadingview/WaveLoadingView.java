// Stand-in for WaveLoadingView (me.itangqi): a circle filled with a wave up to the progress (0-100), with a
// title in its centre.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;
    private String centerTitle = "";

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF4FC3F7);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressValue(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float level = h - h * progress / 100f;
        wave.reset();
        wave.moveTo(0, level);
        // The wave is drawn still and only changes when the progress or the title changes. The
        // library's view animates the wave continuously.
        for (int x = 0; x <= w; x += 4) {
            wave.lineTo(x, level + (float) Math.sin(x * 2 * Math.PI / Math.max(w, 1)) * h * 0.04f);
        }
        wave.lineTo(w, h);
        wave.lineTo(0, h);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawText(centerTitle, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
