/*
 * Serializable payload that holds only a list of ArticleTitleItem entries and no total.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleTitleBeanData implements Serializable {
    public List<ArticleTitleItem> list;
}
