/*
 * Response bean extending BaseHaloBean whose data field wraps the list of CaseTitleBeanDataItem
 * title entries.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CaseTitleBean extends BaseHaloBean {
    public CaseTitleBeanData data;

    public class CaseTitleBeanData implements Serializable {
        public List<CaseTitleBeanDataItem> list;
    }
}
