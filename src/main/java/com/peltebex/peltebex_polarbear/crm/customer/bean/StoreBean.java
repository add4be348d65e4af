/*
 * Carries the list of StoreItem entries under a nested data object.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class StoreBean extends BaseHaloBean {
    public StoreData data;

    public class StoreData implements Serializable {
        public List<StoreItem> list;
    }
}
