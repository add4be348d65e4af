/*
 * A tab node with type, label, value and key, selection and open flags both false by default, and
 * child tabs forming a tree.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

import java.util.List;

public class ReportTabItem extends BaseSelectBean{
    public String type;
    public String label;
    public String value;
    public String key;
    public boolean is_tab_selected = false;
    public boolean is_open = false ;
    public List<ReportTabItem> child;
}
