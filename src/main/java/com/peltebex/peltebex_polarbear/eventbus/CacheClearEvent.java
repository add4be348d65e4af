/*
 * Fieldless message class; an instance carries nothing beyond its own type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class CacheClearEvent {

    public CacheClearEvent() {

    }
}
