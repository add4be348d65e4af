/*
 * One rank category: a title and type with its ReportRankItem rows.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportRankCate implements Serializable {
    public String title ;
    public String type ;
    public List<ReportRankItem> list ;
}
