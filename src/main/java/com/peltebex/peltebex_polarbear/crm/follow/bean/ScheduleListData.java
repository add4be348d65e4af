/*
 * Top of a three-level tree: months here, then days, then schedule entries.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleListData implements Serializable {
    public int total;
    public List<ScheduleListMonthItem> list;
}
