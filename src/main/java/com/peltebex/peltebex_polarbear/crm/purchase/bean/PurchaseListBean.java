/*
 * Adds to BaseHaloBean a data field holding the PurchaseListData payload.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class PurchaseListBean extends BaseHaloBean {
    public PurchaseListData data;
}
