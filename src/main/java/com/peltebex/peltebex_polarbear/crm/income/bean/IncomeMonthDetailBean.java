/*
 * Response wrapper whose data field holds the month income detail payload.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class IncomeMonthDetailBean extends BaseHaloBean {
    public IncomeMonthDetailData data;
}
