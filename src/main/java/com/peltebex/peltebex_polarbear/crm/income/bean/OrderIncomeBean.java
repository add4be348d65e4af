/*
 * Response wrapper whose data field holds the order-income payload.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class OrderIncomeBean extends BaseHaloBean {
    public OrderIncomeData data;
}
