/*
 * One evaluation the user took part in, with its score, status and status text, two times, and a
 * list of MySummaryRecordItem records.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class MySummaryItem extends BaseHaloBean {
    public String id;
    public String title;
    public String score;// 考评成绩
    public String status;// 考评状态
    public String status_title; //检测状态文字
    public String created_at;//活动参与时间
    public String format_at;// 考评时间时间戳
    public List<MySummaryRecordItem> record;

}
