/*
 * Serializable payment message row whose three public texts start with fixed default values.
 */
package com.peltebex.peltebex_polarbear.crm.customer.dialog.bean;

import java.io.Serializable;

/**
 * 描述：打款信息Item
 */
public class PayMsgItem implements Serializable {
    public String title = "确认";
    public String time = "02-30 14:00";
    public String people = "付款人：小F";

}
