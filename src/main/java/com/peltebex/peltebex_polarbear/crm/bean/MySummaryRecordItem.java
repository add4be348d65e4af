/*
 * One record under an evaluation, holding a summary_id and a coefficient level with its display
 * text.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MySummaryRecordItem extends BaseHaloBean {

    public String id;
    public String summary_id;
    public String today_percent;//系数等级
    public String title;//	系数等级文本
}
