/*
 * Response bean extending the shared base bean, whose nested data object carries a list of
 * VideoData entries.
 */
package com.peltebex.peltebex_polarbear.study;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class SearchVideoResultBean extends BaseHaloBean {

    public SearchVideoResultBeanData data;

    public class SearchVideoResultBeanData implements Serializable {

        public List<VideoData> video;
    }
}
