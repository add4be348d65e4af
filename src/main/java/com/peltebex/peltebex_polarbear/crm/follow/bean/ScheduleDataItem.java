/*
 * One day card: week and date labels, a pending count string, customer rows in child, and an
 * is_first flag.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.peltebex_polarbear.crm.query.bean.SelectBean;

import java.util.List;

public class ScheduleDataItem extends SelectBean {
    public String week_name;
    public String date_name;
    public String no_handle_count;
    public List<CustomListItemV7> child;
    public boolean is_first = false;
}
