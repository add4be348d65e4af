/*
 * Wraps the big list so the adapter binds it with TopStepOneViewBinder; the constructor keeps the
 * list by reference.
 */
package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;
import java.util.List;

public class ReportTopStepOneItem implements Serializable {

    public List<ReportTopStepChildItem> list ;

    public ReportTopStepOneItem(List<ReportTopStepChildItem> list) {
      this.list = list ;
    }
}
