/*
 * Response holder whose data field wraps an ArticleTitleBeanData list.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 文章标题
 */
public class ArticleTitleBean extends BaseHaloBean {
    public ArticleTitleBeanData data;
}
