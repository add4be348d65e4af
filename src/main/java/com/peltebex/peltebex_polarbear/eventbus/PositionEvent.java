/*
 * Holds a single int position supplied to the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class PositionEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
