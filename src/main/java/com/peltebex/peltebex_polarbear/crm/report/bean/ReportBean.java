/*
 * Response wrapper whose data holds the ReportData that ReportDetailFragment renders when iRet is
 * "1".
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ReportBean extends BaseHaloBean{
    public ReportData data;
}
