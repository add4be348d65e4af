/*
 * Holds the list of poster category entries.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import java.io.Serializable;
import java.util.List;

public class PostTitleBeanData implements Serializable {

    public List<PostTitleItem> list;

}
