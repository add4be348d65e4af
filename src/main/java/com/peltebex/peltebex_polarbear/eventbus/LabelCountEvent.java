/*
 * Bundles a string label and an int count, both fixed at construction.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class LabelCountEvent {
    public String label;

    public int count;

    public LabelCountEvent(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
