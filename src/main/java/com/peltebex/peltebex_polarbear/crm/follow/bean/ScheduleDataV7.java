/*
 * Holds a total, the day items in list, and an expired item kept outside that list.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleDataV7 implements Serializable {
    public int total;
    public List<ScheduleDataItem> list;
    public ScheduleDataItem expired;
}
