package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 基础数据 一级 可编辑
 */
public class BaseOrderCateItem implements Serializable {

    //订单id
    public String order_id;
    //标题
    public String title;

    //是否可编辑
    public boolean is_edit;
}
