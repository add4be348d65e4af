/*
 * Holds one order category made of four record lists, camera, host, makeup and photography
 * entries, each a base record with its own detail content, plus the inherited order id, title and
 * edit flag.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.cate;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCameraItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderHostItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderMakeUpItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderPhotographyItem;

import java.util.List;

/**
 * 工匠团队
 */
public class OrderCraftsmenCateItem extends BaseOrderCateItem {

    /*一级数据*/
    public List<OrderCameraItem> camera;
    public List<OrderHostItem> host;
    public List<OrderMakeUpItem> makeup;
    public List<OrderPhotographyItem> photography;
}
