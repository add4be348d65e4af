/*
 * Holds one int, count, set once through the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class CountEvent {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
