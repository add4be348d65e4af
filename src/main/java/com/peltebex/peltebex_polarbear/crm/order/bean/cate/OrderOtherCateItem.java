package com.peltebex.peltebex_polarbear.crm.order.bean.cate;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderCarItem;

import java.util.List;

/**
 * 其他
 */
public class OrderOtherCateItem extends BaseOrderCateItem {

    /*一级数据*/
    public List<OrderCarItem> car;
}
