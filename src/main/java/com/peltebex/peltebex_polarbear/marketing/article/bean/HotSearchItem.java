/*
 * Serializable pair of an id and a title, both kept as Strings.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import java.io.Serializable;

public class HotSearchItem implements Serializable {
    public String id;
    public String title;
}
