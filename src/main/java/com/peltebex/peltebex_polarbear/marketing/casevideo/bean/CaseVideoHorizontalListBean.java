/*
 * Response bean extending BaseHaloBean whose data holds an int total and a list of
 * CaseVideoHorizontalItem entries. It mirrors CaseVideoVerticalListBean except for the item type.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.peltebex_polarbear.marketing.casevideo.fragment.binder.CaseVideoHorizontalItem;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CaseVideoHorizontalListBean extends BaseHaloBean {

    public CaseVideoListBeanData data;

    public class CaseVideoListBeanData implements Serializable {
        public int total;
        public List<CaseVideoHorizontalItem> list;

    }

}
