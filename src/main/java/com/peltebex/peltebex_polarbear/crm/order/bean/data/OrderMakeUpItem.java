/*
 * Extends a base order record with a content block holding a record id, a team id and a team name.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 化妆
 */
public class OrderMakeUpItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //记录id
        public String record_id;
        //团队id
        public String team_id;
        //团队名称
        public String team_name;
    }
}
