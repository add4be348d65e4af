/*
 * BaseHaloBean subclass whose data field carries the custom filter options.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CustomFilterBean extends BaseHaloBean {
    public CustomFilterData data;
}
