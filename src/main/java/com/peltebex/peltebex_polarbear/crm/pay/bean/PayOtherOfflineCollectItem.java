/*
 * Serializable entry of PayOtherOfflineCollect.receipt_body that holds one amount with its images,
 * pay number, receipt type, remark and title, all as strings.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import java.io.Serializable;

public class PayOtherOfflineCollectItem implements Serializable {
    public String amount;
    public String image;
    public String pay_no;
    public String receipt_type;
    public String receipt_image;
    public String remark;
    public String title;
}
