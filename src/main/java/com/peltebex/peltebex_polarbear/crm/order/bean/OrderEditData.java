/*
 * Serializable base carrying an order_id, inherited by OrderBasic, WeddingGood and WeddingHotel.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

/**
 * 订单编辑基本信息
 */

public class OrderEditData implements Serializable {
    public String order_id;
}
