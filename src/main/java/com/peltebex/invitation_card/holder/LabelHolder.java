/*
 * Wraps a single label string, stored as passed, possibly null.
 */
package com.peltebex.invitation_card.holder;

public class LabelHolder {
    public String text;

    public LabelHolder(String text) {
        this.text = text;
    }
}
