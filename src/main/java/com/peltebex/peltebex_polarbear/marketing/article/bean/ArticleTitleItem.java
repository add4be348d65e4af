/*
 * Serializable entry of four String fields; has_new is text, not a boolean.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import java.io.Serializable;

/**
 * 文章标题
 *
 */
public class ArticleTitleItem implements Serializable {

    public String id;

    public String title;

    public String name;

    public String has_new;
}
