/*
 * Adds to BaseHaloBean a data field holding one HotelMyDetailData record.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotelMyDetailBean extends BaseHaloBean {
    public HotelMyDetailData data;
}
