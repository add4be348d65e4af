/*
 * Response bean that exposes a PayReceiptData payload through its data field.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 付款详情Bean
 */
public class PayReceiptBean extends BaseHaloBean {
    public PayReceiptData data;
}
