/*
 * Response bean extending BaseHaloBean that carries a ServiceTypeFilterData in data.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ServiceTypeFilterBean extends BaseHaloBean {
    public ServiceTypeFilterData data;
}
