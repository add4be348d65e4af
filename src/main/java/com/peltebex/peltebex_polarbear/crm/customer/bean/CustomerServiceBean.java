/*
 * Wraps a single ServiceTypeItem as the data field of a BaseHaloBean subtype.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CustomerServiceBean extends BaseHaloBean {

    public ServiceTypeItem data;
}
