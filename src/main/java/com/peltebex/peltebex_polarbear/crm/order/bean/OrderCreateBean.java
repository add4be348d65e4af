/*
 * Response wrapper extending BaseHaloBean whose data carries a single id.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class OrderCreateBean extends BaseHaloBean {
    public OrderCreateData data;
}
