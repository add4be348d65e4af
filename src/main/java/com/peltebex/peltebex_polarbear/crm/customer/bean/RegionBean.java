/*
 * Carries a list of RegionItem entries under a nested data object.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class RegionBean extends BaseHaloBean {

    public RegionData data;

    public class RegionData implements Serializable {
        public List<RegionItem> list;
    }

}
