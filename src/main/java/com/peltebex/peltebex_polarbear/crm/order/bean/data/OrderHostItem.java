/*
 * Extends a base order record with a content block holding a name and a type string.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 司仪
 */
public class OrderHostItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //名称
        public String name;
        //类型 level
        public String type;
    }
}
