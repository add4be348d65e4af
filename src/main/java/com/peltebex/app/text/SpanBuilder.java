/*
 * Holds the most recently appended text as pending, together with an optional colour. Each append,
 * and finally create, flushes the pending text into the SpannableStringBuilder and spans the
 * colour over just that range. A colour therefore has to be set after the append it belongs to and
 * before the next one.
 */
package com.peltebex.app.text;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: a style call applies to the piece appended last, the
 * alignment to the whole text. from("").append("a").append("b").setForegroundColor(RED) colours "b".
 */
public class SpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence pending;
    private int pendingColor;
    private boolean hasColor;
    private Layout.Alignment alignment;

    private SpanBuilder(CharSequence text) {
        pending = text;
    }

    public static SpanBuilder from(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder append(CharSequence text) {
        // Flushing first gives the previous piece its own colour before the new piece replaces it.
        flush();
        pending = text;
        return this;
    }

    public SpanBuilder setForegroundColor(int color) {
        pendingColor = color;
        hasColor = true;
        return this;
    }

    public SpanBuilder setAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    private void flush() {
        if (pending == null) {
            return;
        }
        int start = builder.length();
        builder.append(pending);
        if (hasColor) {
            // Exclusive at both ends, so text appended later does not pick up this colour.
            builder.setSpan(new ForegroundColorSpan(pendingColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pending = null;
        // Reset so the next piece starts uncoloured unless a colour is set for it.
        hasColor = false;
    }

    public SpannableStringBuilder create() {
        flush();
        if (alignment != null) {
            // Applied at the end over the whole text, so the last setAlign wins whenever it was
            // called.
            builder.setSpan(new AlignmentSpan.Standard(alignment), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    public void into(TextView textView) {
        textView.setText(create());
    }
}
