/*
 * One headline figure: title, value, subtitle, balance, tips and state strings, as listed in
 * ReportData big and small.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;

public class ReportTopStepChildItem implements Serializable {
    public String title ;
    public String value ;
    public String subtitle  ;
    public String balance ;
    public String tips ;
    public String state ;
}
