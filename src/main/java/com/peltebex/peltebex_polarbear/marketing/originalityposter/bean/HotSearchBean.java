/*
 * Carries a HotSearchData payload in data on top of BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotSearchBean extends BaseHaloBean {

    public HotSearchData data;

}
