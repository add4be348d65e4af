/*
 * Extends a base order record with content holding a goods id, title and an int amount, unlike the
 * inherited string amount.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 货品
 */
public class OrderGoodItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //货品id
        public String id;
        //数量
        public int amount;
        //标题
        public String title;
    }
}
