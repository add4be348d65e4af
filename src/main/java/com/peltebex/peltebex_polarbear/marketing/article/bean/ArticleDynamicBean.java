/*
 * Response holder: the BaseHaloBean status fields plus a data field that carries an
 * ArticleDynamicBeanData.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ArticleDynamicBean extends BaseHaloBean {
    public ArticleDynamicBeanData data;
}
