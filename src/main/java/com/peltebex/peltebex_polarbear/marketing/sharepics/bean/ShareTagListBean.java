/*
 * Response bean whose nested data object wraps a plain list of strings.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class ShareTagListBean extends BaseHaloBean {


    public ShareTagListData data;

    public class ShareTagListData implements Serializable {

        public List<String> list;

    }
}
