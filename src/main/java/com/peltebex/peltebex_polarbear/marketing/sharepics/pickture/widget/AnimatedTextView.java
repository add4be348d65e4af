/*
 * Swaps a TextView's text behind a 200 ms fade-out and a 200 ms fade-in.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.pickture.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A caption that fades out, takes the new text and fades back in.
 */
public class AnimatedTextView extends AppCompatTextView {

    public AnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedText(final CharSequence text) {
        // Cancelling a running fade also drops its end action, so when calls come quickly only the
        // last text is set.
        animate().cancel();
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                setText(text);
                animate().alpha(1f).setDuration(200).start();
            }
        }).start();
    }
}
