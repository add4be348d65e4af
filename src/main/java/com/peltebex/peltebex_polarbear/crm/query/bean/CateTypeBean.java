/*
 * Extends BaseHaloBean and carries a CateTypeItem list inside the non-static inner CateTypeData,
 * which can only be created with an enclosing CateTypeBean instance.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CateTypeBean extends BaseHaloBean {
    public CateTypeData data;

    public class CateTypeData implements Serializable {
        public List<CateTypeItem> list;
    }
}
