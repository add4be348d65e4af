/*
 * Carries no fields; creating one conveys only its type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class DetailRefreshEvent {

    public DetailRefreshEvent() {

    }
}
