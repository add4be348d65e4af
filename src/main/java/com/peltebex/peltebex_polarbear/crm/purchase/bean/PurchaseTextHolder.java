/*
 * Wraps one text String set by the constructor; unlike the other holders it is not Serializable.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

public class PurchaseTextHolder {
    public String text;

    public PurchaseTextHolder(String text) {
        this.text = text;
    }
}
