/*
 * One line of a chart: title, direct, is_full, type and color strings plus its ChartPointItem
 * points.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ChartLineItem implements Serializable{
    public String title   ;
    public String direct   ;
    public String is_full   ;
    public String type   ;
    public String color   ;
    public List<ChartPointItem> list;
}
