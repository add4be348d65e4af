/*
 * One hot-search entry, made of an id and the title to show.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;

public class HotSearchItem implements Serializable {
    public String id;//热搜id
    public String title;//热搜title
}
