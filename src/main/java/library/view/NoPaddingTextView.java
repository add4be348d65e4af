/*
 * A TextView that shifts its drawing up by the gap between the font's top and its ascent, removing
 * the spare space above the glyphs. The font metrics are read from the text paint on the first
 * draw and cached for later draws.
 */
package library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 没有文字顶部间距处理的TextView
 */

public class NoPaddingTextView extends AppCompatTextView {

    private boolean trimFontPadding = true;
    Paint.FontMetricsInt fontMetrics;

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (trimFontPadding) {
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }
            // Top and ascent are negative, with top at or above ascent, so the shift is upward.
            // Example: top -40 and ascent -35 give -5, raising the text by 5 pixels. Because the
            // metrics are cached, a later text-size change does not alter the shift.
            canvas.translate(0, fontMetrics.top - fontMetrics.ascent);
        }
        super.onDraw(canvas);
    }

}
