/*
 * A titled day group holding its ScheduleListItem entries.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleListDayItem implements Serializable {
    public String title;
    public List<ScheduleListItem> list;

}
