/*
 * Serializable holder of a single amount string.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import java.io.Serializable;

public class PayTopItem implements Serializable {
    public String amount;
}
