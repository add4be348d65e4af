/*
 * Response holder whose data field wraps an ArticleListBeanData of ArticleItem entries.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 文章列表
 */
public class ArticleListBean extends BaseHaloBean {
    public ArticleListBeanData data;
}
