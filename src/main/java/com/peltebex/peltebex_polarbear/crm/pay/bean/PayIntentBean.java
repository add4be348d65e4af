/*
 * Response bean that exposes a PayIntentData payload through its data field.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class PayIntentBean extends BaseHaloBean {
    public PayIntentData data;
}
