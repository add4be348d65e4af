/*
 * No data members; an instance carries only its class.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class ShareEvent {
    public ShareEvent() {
    }
}
