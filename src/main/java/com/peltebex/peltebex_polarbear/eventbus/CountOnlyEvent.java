/*
 * Carries a single public int count given to its constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class CountOnlyEvent {
    public int count;

    public CountOnlyEvent(int count) {
        this.count = count;
    }
}
