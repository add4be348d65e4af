/*
 * Extends BaseHaloBean with a data field that holds the home-page HomeData payload.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 首页内容
 */

public class HomeBean extends BaseHaloBean {
    public HomeData data;
}
