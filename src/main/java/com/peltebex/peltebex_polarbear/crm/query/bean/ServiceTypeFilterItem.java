/*
 * Serializable filter option with a no-argument constructor and a constructor that sets four
 * fields.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class ServiceTypeFilterItem implements Serializable {
    public String level;
    public String type;
    public String title;
    public String name;
    public boolean is_selected = false;

    public ServiceTypeFilterItem() {
    }

    /**
     * Leaves name null; the arguments come in the order title, level, type, selected, which
     * differs from the field order.
     */
    public ServiceTypeFilterItem(String title, String level, String type, boolean selected) {
        this.title = title;
        this.level = level;
        this.type = type;
        this.is_selected = selected;
    }
}
