/*
 * Callback that reports a tab change by integer type; ReportDetailFragment implements it with an
 * empty body.
 */
package com.peltebex.peltebex_polarbear.crm.report.detail;

public interface ReportDetailCallback {
    void onTabChanged(int tabType);
}
