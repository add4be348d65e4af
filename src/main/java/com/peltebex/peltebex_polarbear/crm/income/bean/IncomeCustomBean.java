/*
 * Response wrapper whose data field holds the custom-income list payload.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class IncomeCustomBean extends BaseHaloBean {
    public IncomeCustomData data;
}
