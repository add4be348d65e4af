/*
 * A titled month group holding its day groups in list.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleListMonthItem implements Serializable {
    public String title;
    public List<ScheduleListDayItem> list;


}
