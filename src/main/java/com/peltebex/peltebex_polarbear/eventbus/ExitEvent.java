/*
 * Holds no data; an instance carries only its class identity.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class ExitEvent {
    public ExitEvent() {

    }
}
