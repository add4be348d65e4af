/*
 * Carries a list of service tags, each with an int is_create flag, a value and a label.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class ServiceTagBean extends BaseHaloBean {
    public List<ServiceData> data;
    /**
     * Non-static inner class, so each ServiceData holds a reference to its enclosing
     * ServiceTagBean.
     */
    public class ServiceData implements Serializable{
        public int is_create;
        public String value;
        public String label;
    }
}
