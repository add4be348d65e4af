/*
 * Pairs an int index with a string text, both set by the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class IndexTextEvent {
    public int index;

    public String text;

    public IndexTextEvent(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
