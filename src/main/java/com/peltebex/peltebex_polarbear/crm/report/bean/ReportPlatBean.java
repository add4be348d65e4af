/*
 * Response wrapper whose data is the list of ReportPlatItem entries.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class ReportPlatBean extends BaseHaloBean{

    public List<ReportPlatItem> data;

}
