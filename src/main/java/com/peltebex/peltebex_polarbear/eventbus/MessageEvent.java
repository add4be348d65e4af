/*
 * Data-free message type; constructing it supplies nothing but the type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class MessageEvent {
    public MessageEvent() {

    }
}
