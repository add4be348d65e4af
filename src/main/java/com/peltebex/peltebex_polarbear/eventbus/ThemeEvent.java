/*
 * Fieldless message class; its type alone is what an instance carries.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class ThemeEvent {

    public ThemeEvent() {

    }
}
