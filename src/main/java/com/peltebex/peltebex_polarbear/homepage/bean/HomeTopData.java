/*
 * Holds two BannerItem lists, but HomeTopBinder renders only bear_app_index_nav, so
 * bear_app_index_top is not read there.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HomeTopData implements Serializable {

    public List<BannerItem> bear_app_index_top;//标题分类导航图标

    public List<BannerItem> bear_app_index_nav;//顶部精品推荐

}
