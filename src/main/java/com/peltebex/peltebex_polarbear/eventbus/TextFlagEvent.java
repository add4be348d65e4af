/*
 * Holds a string text and a boolean flag given to the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class TextFlagEvent {
    public String text;

    public boolean flag;

    public TextFlagEvent(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
