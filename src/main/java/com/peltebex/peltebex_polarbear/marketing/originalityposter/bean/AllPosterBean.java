/*
 * Holds a page of ManagePoster entries in data, with total kept apart from the list, on top of
 * BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class AllPosterBean extends BaseHaloBean {

    public AllPosterBeanData data;

    public class AllPosterBeanData implements Serializable{
        public int total;
        public List<ManagePoster> list;
    }

}
