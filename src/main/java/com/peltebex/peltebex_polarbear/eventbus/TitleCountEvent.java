/*
 * Pairs a string title with an int count, both assigned by the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class TitleCountEvent {
    public String title;

    public int count;

    public TitleCountEvent(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
