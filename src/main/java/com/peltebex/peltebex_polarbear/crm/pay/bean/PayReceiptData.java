/*
 * Payload of PayReceiptBean: one ReceiptPaymentData in receipt_pay, a list of PayReceiptItem
 * entries, and the is_contract, is_owner, date, amount and status strings.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import java.io.Serializable;
import java.util.List;

public class PayReceiptData implements Serializable {
    public ReceiptPaymentData receipt_pay;
    public String banquet_date;
    public String is_contract;
    public String is_owner;
    public List<PayReceiptItem> receipt;
    public String amount;
    public String status;
}
