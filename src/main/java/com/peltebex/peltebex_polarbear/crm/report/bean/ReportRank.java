/*
 * Holds a list of ReportRankCate rank categories.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportRank implements Serializable{
    public List<ReportRankCate> list;
}
