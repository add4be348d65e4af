/*
 * Response wrapper whose data holds a list of UpdateTypeItem entries and a separate int total.
 * Nothing here ties total to the list size.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class UpdateTypeBean extends BaseHaloBean {
    public UpdateTypeData data;

    public class UpdateTypeData implements Serializable {
        public List<UpdateTypeItem> list;
        public int total;
    }
}
