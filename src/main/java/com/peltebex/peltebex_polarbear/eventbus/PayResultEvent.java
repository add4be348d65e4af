/*
 * No fields; a new instance conveys only its type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class PayResultEvent {
    public PayResultEvent() {

    }
}
