/*
 * Carries the list of StorePeopleItem entries under a nested data object.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class StorePeopleBean extends BaseHaloBean {

    public StorePeopleData data;
    public class StorePeopleData implements Serializable{
        public List<StorePeopleItem> list;
    }
}
