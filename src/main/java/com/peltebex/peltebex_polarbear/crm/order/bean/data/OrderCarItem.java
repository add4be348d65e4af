/*
 * Extends a base order record with a content block holding a name, its own type, a record id, and
 * the team id and team name.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 花车
 */
public class OrderCarItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //名称
        public String name;
        //团队id
        public String team_id;
        //类型
        public String type;
        //记录id
        public String record_id;
        //团队名称
        public String team_name;
    }
}
