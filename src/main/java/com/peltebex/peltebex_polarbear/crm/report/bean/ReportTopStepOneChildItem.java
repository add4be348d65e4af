package com.peltebex.peltebex_polarbear.crm.report.bean;

import java.io.Serializable;

/**
 * 报表第一步的bean
 */
public class ReportTopStepOneChildItem implements Serializable {
}
