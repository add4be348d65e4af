/*
 * Extends a base order record with a content block that carries only a remark string.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 优惠券
 */
public class OrderCouponItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //备注
        public String remark;
    }
}
