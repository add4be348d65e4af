/*
 * Extends a base order record with a content block holding a remark and a cost price, both kept as
 * strings.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 加项
 */
public class OrderAdditionItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //备注
        public String remark;
        //成本价
        public String cost_price;
    }
}
