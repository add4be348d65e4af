/*
 * Adds to BaseHaloBean a data field holding one PurchaseHotelDetailData record.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class PurchaseHotelDetalBean extends BaseHaloBean {
    public PurchaseHotelDetailData data;
}
