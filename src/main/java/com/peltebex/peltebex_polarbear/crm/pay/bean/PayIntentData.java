/*
 * Serializable payload of PayIntentBean: order id, amount, pay and payment strings, pay_url,
 * copy_link and a ShareData object.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

import java.io.Serializable;

public class PayIntentData implements Serializable {
    public String order_id;
    public String amount;
    public String pay_url;
    public String pay;
    public ShareData share;
    public String payment;
    public String copy_link;
}
