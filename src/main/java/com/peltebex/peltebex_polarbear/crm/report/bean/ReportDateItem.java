/*
 * Date range row of the report list; is_day starts true and ReportDetailFragment clears it when
 * typeUnit is 5.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.Calendar;

public class ReportDateItem implements Serializable{

    public boolean is_day;
    public Calendar startSelectDate;
    public Calendar endSelectDate;

    public ReportDateItem() {
        is_day = true;
    }
}
