/*
 * Serializable payment record held in PayReceiptData.receipt_pay, with every field stored as a
 * string.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import java.io.Serializable;

public class ReceiptPaymentData implements Serializable {
    public String status;
    public String payment_title;
    public String status_title;
    public String id;
    public String step;
    public String amount;
    public String step_title;
    /**
     * Starts as "0" rather than null when an instance is constructed.
     */
    public String accepted = "0";//是否同意

}
