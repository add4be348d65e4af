/*
 * One rank entry: title, value and src strings.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;

public class ReportRankItem implements Serializable{
    public String title ;
    public String value ;
    public String src ;
}
