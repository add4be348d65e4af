/*
 * Serializable ServiceTypeFilterItem list that starts as an empty ArrayList, so it is non-null
 * until reassigned.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceFilter implements Serializable {
    public List<ServiceTypeFilterItem> list = new ArrayList<>();
}
