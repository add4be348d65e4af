/*
 * Serializable payload whose list holds bare Strings, not HotSearchItem objects.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import java.io.Serializable;
import java.util.List;

public class HotSearchData implements Serializable {
    public List<String> list;
}
