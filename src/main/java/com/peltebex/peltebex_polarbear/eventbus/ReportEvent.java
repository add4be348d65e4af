/*
 * Fieldless class; instances carry nothing except their own type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class ReportEvent {
    public ReportEvent() {

    }
}
