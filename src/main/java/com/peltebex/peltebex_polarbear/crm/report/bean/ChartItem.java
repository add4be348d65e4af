/*
 * A chart with title, tips and label text, made of ChartLineItem lines; ChartViewBinder draws it.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ChartItem implements Serializable {
    public String title    ;
    public String tips     ;
    public String label    ;
    public List<ChartLineItem> list;
}
