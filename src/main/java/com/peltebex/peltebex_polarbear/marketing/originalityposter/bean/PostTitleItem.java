/*
 * One poster category entry, with has_new kept as a string rather than a boolean.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;

public class PostTitleItem implements Serializable {
    public String id;
    public String name;//海报类型
    public String title;//海报分类
    public String has_new;//是否有更新
}
