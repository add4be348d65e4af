/*
 * Carries a PostTitleBeanData payload in data on top of BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class PostTitleBean extends BaseHaloBean {

    public PostTitleBeanData data;

}
