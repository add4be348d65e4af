/*
 * Extends BaseHaloBean with a data field holding the hotel list.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 酒店列表
 */
public class HotelListBean extends BaseHaloBean {
    public HoteListData data;
}
