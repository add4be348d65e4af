/*
 * Wraps the small list so the adapter binds it with TopStepTwoViewBinder; the constructor keeps
 * the list by reference.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportTopStepTwoItem implements Serializable {

    public List<ReportTopStepChildItem> list ;

    public ReportTopStepTwoItem(List<ReportTopStepChildItem> list) {
      this.list = list ;
    }
}
