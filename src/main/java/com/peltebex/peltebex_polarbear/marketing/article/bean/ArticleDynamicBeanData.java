/*
 * Serializable payload that pairs an int total with a list of ArticleDynamicList entries.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleDynamicBeanData implements Serializable {
    public int total;
    public List<ArticleDynamicList> list;
}
