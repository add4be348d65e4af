/*
 * Wraps one string value, stored as passed by the constructor.
 */
package com.peltebex.invitation_card.holder;

public class ValueHolder  {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
