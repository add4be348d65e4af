/*
 * One entry of PayReceiptData.receipt, and also the row type that PercentSubmitDialog lists. Every
 * field is a string, so values such as amount and percent arrive unparsed.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import java.io.Serializable;

public class PayReceiptItem implements Serializable {
    public String status;
    public String id;
    public String status_title;
    public String payment;
    public String pay_date;
    public String step;
    public String amount;
    public String approval_form_id;
    public String payment_title;
    public String approver;
    public String percent;
    public String pay_time;
    public String step_title;
}
