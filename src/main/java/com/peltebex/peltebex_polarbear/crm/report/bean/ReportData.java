/*
 * Report payload: headline figures in big and small, charts, rank categories and column-chart
 * progress blocks, plus an is_over_data flag and tip that renderReport shows as a toast.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportData implements Serializable {
    public String is_over_data ;
    public String over_data_tip ;
    public List<ReportTopStepChildItem> big ;
    public List<ReportTopStepChildItem> small ;
    public List<ChartItem> chart ;
    public List<ReportRankCate> rank ;
    public List<ReportProgress> column_chart ;
    public String role ;
    public String start_day ;
    public String end_day ;
}
