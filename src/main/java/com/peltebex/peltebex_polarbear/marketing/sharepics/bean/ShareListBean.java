/*
 * Response bean holding one page of SharePicsItem entries together with the overall total.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class ShareListBean extends BaseHaloBean {

    public ShareListData data;


    public class ShareListData implements Serializable {

        /**
         * Defaults to 0, which ShareListFragment treats as an empty result.
         */
        public int total = 0;
        public List<SharePicsItem> list;

    }
}
