package com.peltebex.peltebex_polarbear.crm.order.bean.cate;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderCateItem;
import com.peltebex.peltebex_polarbear.crm.order.bean.data.BaseOrderRecordItem;

import java.util.List;

/**
 * 折扣记录
 */
public class OrderDiscountCateItem extends BaseOrderCateItem {

    /*一级数据*/
    public List<BaseOrderRecordItem> discounts;
}
