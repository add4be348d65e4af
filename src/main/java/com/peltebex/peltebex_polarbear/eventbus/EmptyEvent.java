/*
 * Message class with no fields; its type is the entire payload.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class EmptyEvent {
    public EmptyEvent() {

    }
}
