/*
 * Carries no data beyond its class; the constructor does nothing.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class NoticeEvent {
    public NoticeEvent() {

    }
}
