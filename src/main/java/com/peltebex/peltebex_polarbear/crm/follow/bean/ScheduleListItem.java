/*
 * One schedule entry: ids, type, shop and timing fields, mostly strings, plus three booleans.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;

/**
 * 日程列表数据
 */
public class ScheduleListItem implements Serializable {
    public String id;
    public String title;
    public String type;
    public String service_type;
    public String service_id;
    public String user_id;
    /**
     * An int field held apart from the String user_id; each is assigned on its own.
     */
    public int user_idX;
    public String shop_id;
    public String shop_name;
    public String shop_type;
    public String desc;
    public String status;
    public String reserve_time;
    public String date;
    public String month;
    public String weekday;
    public String date_day;
    public String customer_id;
    public String shop;
    /**
     * The connector lines default to shown and the date to hidden unless code sets them.
     */
    public boolean has_line_up = true;
    public boolean has_line_bottom = true;
    public boolean has_date = false;
}
