/*
 * Fieldless message class whose instances carry only their type.
 */
package com.peltebex.peltebex_polarbear.eventbus;

public class ContractEvent {
    public ContractEvent() {
    }
}
