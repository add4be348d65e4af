/*
 * One entry of ReportLineChartItem.item, with title, max_time, color and integer y values.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ItemBean implements Serializable{
    public String title;
    public String max_time;
    public String color;
    public List<Integer> item_y;
}
