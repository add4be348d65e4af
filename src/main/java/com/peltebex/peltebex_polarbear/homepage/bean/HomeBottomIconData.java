/*
 * Wraps a single BannerItem, which the constructor sets but which stays in a public field that can
 * be reassigned later.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;

import library.bean.BannerItem;

public class HomeBottomIconData implements Serializable{
    public HomeBottomIconData(BannerItem currentItem) {
        this.indexItem = currentItem;
    }

    public BannerItem indexItem;
}
