// Stand-in for TextViewVertical (com.tenny.mystory): draws its text top to bottom, one character under another.
package com.tenny.mystory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TextViewVertical extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextViewVertical(Context context) {
        this(context, null);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Size in pixels. */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float line = paint.getFontSpacing();
        setMeasuredDimension(resolveSize((int) (line + getPaddingLeft() + getPaddingRight()), widthMeasureSpec),
                resolveSize((int) (line * text.length() + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float line = paint.getFontSpacing();
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text.substring(i, i + 1), getWidth() / 2f, getPaddingTop() + line * (i + 1) - paint.descent(),
                    paint);
        }
    }
}
