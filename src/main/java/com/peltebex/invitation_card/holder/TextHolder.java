/*
 * Wraps a single text string, stored as passed.
 */
package com.peltebex.invitation_card.holder;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
