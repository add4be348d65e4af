/*
 * Carries an int position together with a boolean flag, both set by the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class PositionFlagEvent {
    public int position;

    public boolean flag;

    public PositionFlagEvent(int position, boolean flag) {
        this.position = position;
        this.flag = flag;
    }
}
