/*
 * Wraps a single phone string in a nested data object on a BaseHaloBean subtype; Phone is a
 * non-static inner class, so it keeps a reference to its AcceptBean.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class AcceptBean extends BaseHaloBean implements Serializable {

    public Phone data;

    public class Phone implements Serializable{
        public String phone;
    }
}
