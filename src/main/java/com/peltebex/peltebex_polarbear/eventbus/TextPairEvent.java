/*
 * Holds two public strings; the only constructor takes one argument, which is stored in first.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class TextPairEvent {
    public String first;
    public String second;

    public TextPairEvent(String first) {
        this.first = first;
        this.second = second;
    }
}
