/*
 * Hands text to SpanBuilder.from, and the returned builder continues the chain.
 */
package com.peltebex.app.util;

import com.peltebex.app.text.SpanBuilder;

/**
 * Starts a SpanBuilder.
 */
public class SpanUtil {

    public static SpanBuilder getBuilder(CharSequence text) {
        return SpanBuilder.from(text);
    }
}
