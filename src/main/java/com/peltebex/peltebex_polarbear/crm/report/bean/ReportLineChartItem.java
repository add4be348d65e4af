/*
 * Line chart data: start, end and enable times, x-axis labels held in a Vector, and the ItemBean
 * series.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ReportLineChartItem implements Serializable{

    public String start_time;
    public String end_time;
    public String enable_time;
    public Vector<String> item_x;
    public List<ItemBean> item;
}
