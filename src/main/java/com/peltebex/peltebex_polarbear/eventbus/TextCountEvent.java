/*
 * Couples a string text with an int count, both set at construction.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class TextCountEvent {
    public String text;

    public int count;

    public TextCountEvent(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
