/*
 * One row of a ReportProgress list: title, percent and value strings.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;

public class ProgressItem implements Serializable{
    public String title;
    public String percent;
    public String value;
}
