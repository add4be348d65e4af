/*
 * Holds one choice for the order-select list. Its title is shown as the row text, its type is what
 * OrderSelectViewBinder maps to an icon, and an index is stored alongside; the constructor sets
 * all three.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class OrderSelectItem extends BaseSelectBean {
    public String title;
    public int index;
    public String type;

    public OrderSelectItem(String title, int index, String type) {
        this.title = title;
        this.index = index;
        this.type = type;
    }

}
