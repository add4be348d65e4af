/*
 * Titled marketing-content block holding a list of HomeNewContentItem buttons, each carrying its
 * own items.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomeNewContentData implements Serializable {

    public String title;//  新营销内容
    public List<HomeNewContentItem> item;

}
