/*
 * BaseHaloBean subclass whose data field carries the customer list payload.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CustomListBeanV7 extends BaseHaloBean {
    public CustomListDataV7 data;
}
