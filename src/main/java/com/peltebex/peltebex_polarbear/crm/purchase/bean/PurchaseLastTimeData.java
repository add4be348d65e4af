/*
 * Holds a single time value, kept as a String.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class PurchaseLastTimeData implements Serializable {
    public String time;
}
