/*
 * Holds the id of a newly created customer inside the nested data object.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class NewCustomerBean extends BaseHaloBean {
    public NewCustomerData data;

    public class NewCustomerData implements Serializable {
        public String id;
    }
}
