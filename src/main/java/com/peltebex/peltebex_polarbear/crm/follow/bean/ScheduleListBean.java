/*
 * BaseHaloBean subclass whose data holds the month-grouped schedule list.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ScheduleListBean extends BaseHaloBean {
    public ScheduleListData data;
}
