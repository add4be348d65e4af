/*
 * BaseHaloBean subclass whose data carries per-day schedule items plus a separate expired item.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ScheduleBeanV7 extends BaseHaloBean {
    public ScheduleDataV7 data;
}
