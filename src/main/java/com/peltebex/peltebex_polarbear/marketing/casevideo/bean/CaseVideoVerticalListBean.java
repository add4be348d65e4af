/*
 * Response bean extending BaseHaloBean whose data holds an int total and a list of
 * CaseVideoVerticalItem entries. It mirrors CaseVideoHorizontalListBean except for the item type.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoVerticalItem;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CaseVideoVerticalListBean extends BaseHaloBean {

    public CaseVideoListBeanData data;

    public class CaseVideoListBeanData implements Serializable {
        public int total;
        public List<CaseVideoVerticalItem> list;

    }

}
