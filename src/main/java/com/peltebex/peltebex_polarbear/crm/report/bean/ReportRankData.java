/*
 * Wraps rank categories so the adapter binds them through RankPagerViewBinder.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportRankData implements Serializable {

    public List<ReportRankCate> rank ;
}
