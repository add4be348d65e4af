/*
 * Item bound by WeddingGoodBinder: is_edit shows the edit icon and good supplies the row's text
 * and cover.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderGoodItem;

/**
 * 婚礼百货
 */

public class WeddingGood extends OrderEditData {
    public boolean is_edit;
    public OrderGoodItem good;
}
