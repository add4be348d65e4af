/*
 * Holds a single float scale passed to the constructor.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class ScaleEvent {
    public float scale;

    public ScaleEvent(float scale) {
        this.scale = scale;
    }
}
