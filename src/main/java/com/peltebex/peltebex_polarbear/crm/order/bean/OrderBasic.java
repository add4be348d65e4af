/*
 * Editable basic order data that adds name, date, moment and type to the inherited order_id. It
 * also holds the main order that an add-on order belongs to.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

/**
 * 订单基本信息
 */

public class OrderBasic extends OrderEditData {
    public boolean is_edit;

    public String name;
    public String banquet_date;
    public String moment_title;
    public String type;
    public String type_title;
    public AdditionOrder addition_order;    //增项订单对应的主订单数据

    public boolean is_space; //是否是占位数据，当增项订单没有主订单数据时用
}
