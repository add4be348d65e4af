/*
 * Adds to BaseHaloBean a data field holding the SupplierListData payload.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class SupplierListBean  extends BaseHaloBean {
    public SupplierListData data;
}
