/*
 * Pairs one ServiceTagBean.ServiceData with a selection flag for use as a filter entry. Both
 * values are set through the constructor.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class ServiceFilterItem implements Serializable {
    public ServiceTagBean.ServiceData service_data;
    public boolean is_selected = false;

    public ServiceFilterItem(ServiceTagBean.ServiceData service_data, boolean is_selected) {
        this.service_data = service_data;
        this.is_selected = is_selected;
    }
}
