/*
 * Extends a base order record with a content block naming a photography entry, its level, its own
 * record id, and the team id and team name.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 摄影
 */
public class OrderPhotographyItem extends BaseOrderRecordItem {

    /*详情数据*/
    public ContentData content;

    public class ContentData implements Serializable {
        //名称
        public String name;
        //记录id
        public String record_id;
        //级别
        public String level;
        //团队id
        public String team_id;
        //团队名称
        public String team_name;
    }
}
