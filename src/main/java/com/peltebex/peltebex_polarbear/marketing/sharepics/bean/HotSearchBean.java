/*
 * Response bean extending BaseHaloBean whose data payload wraps a single list of strings.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class HotSearchBean extends BaseHaloBean {

    public HotSearchData data;


    public class HotSearchData implements Serializable {

        public List<String> list;

    }

}
