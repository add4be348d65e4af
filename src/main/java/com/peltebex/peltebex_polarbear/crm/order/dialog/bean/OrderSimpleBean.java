/*
 * Response wrapper that adds an OrderSimpleData payload to the BaseHaloBean fields.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class OrderSimpleBean extends BaseHaloBean {
    public OrderSimpleData data;

}
