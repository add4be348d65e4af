/*
 * A ranked progress block: title, value, type, subtitle and ProgressItem rows, drawn by
 * ProgressListViewBinder.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportProgress implements Serializable{

    public String title;
    public String value;
    public String type;
    public String subtitle;
    public List<ProgressItem> list;
}
