/*
 * Response wrapper whose data is a single root ReportTabItem.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ReportTabBean extends BaseHaloBean{
    public ReportTabItem data;
}
