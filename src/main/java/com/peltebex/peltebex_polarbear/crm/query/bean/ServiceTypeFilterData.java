/*
 * Serializable wrapper around a ServiceTypeFilterItem list, which starts null.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceTypeFilterData implements Serializable {

    public List<ServiceTypeFilterItem> list;
}
