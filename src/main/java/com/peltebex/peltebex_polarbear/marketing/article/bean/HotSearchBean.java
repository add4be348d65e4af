/*
 * Response holder whose data field wraps a HotSearchData list.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotSearchBean extends BaseHaloBean {
    public HotSearchData data;
}
