/*
 * Mutable box for one string, so code holding the box can replace the value inside it.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
