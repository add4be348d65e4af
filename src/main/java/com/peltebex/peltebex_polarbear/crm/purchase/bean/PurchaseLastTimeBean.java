/*
 * Adds to BaseHaloBean a data field holding a PurchaseLastTimeData value.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class PurchaseLastTimeBean extends BaseHaloBean {
    public PurchaseLastTimeData data;
}
