/*
 * A choice for a popup list, extending BaseSelectBean, built from a title and a value.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class PopChooseNormalItem extends BaseSelectBean {
    public String title;
    public String value;
    public String label;

    /**
     * label is left null; only title and value are set.
     */
    public PopChooseNormalItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
