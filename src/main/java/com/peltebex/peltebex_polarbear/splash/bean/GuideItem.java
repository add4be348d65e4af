/*
 * Serializable guide-page entry holding one integer resource id, set only through its constructor.
 */
package com.peltebex.peltebex_polarbear.splash.bean;

import java.io.Serializable;

/**
 * guide page item.
 */
public class GuideItem implements Serializable {

    public int res_id;

    public GuideItem(int res_id) {
        this.res_id = res_id;
    }
}
