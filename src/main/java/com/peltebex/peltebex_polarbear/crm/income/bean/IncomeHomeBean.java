/*
 * Response wrapper whose data field holds the income home summary.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class IncomeHomeBean extends BaseHaloBean {
    public IncomeHomeData data;
}
