/*
 * Holds two record lists for one order category, add-on entries and coupon entries, alongside the
 * inherited order id, title and edit flag.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.cate;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderAdditionItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCouponItem;

import java.util.List;

/**
 * 加项 优惠券
 */
public class OrderAdditionCouponCateItem extends BaseOrderCateItem {

    /*一级数据*/
    public List<OrderAdditionItem> addition;
    public List<OrderCouponItem> coupon;
}
