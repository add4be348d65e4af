/*
 * Holds one choice in the service-select list, with title, index and type set together in the
 * constructor. ServiceSelectViewBinder displays its title and the inherited selection flag.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class ServiceSelectItem extends BaseSelectBean {
    public String title;
    public int index;
    public String type;

    public ServiceSelectItem(String title, int index, String type) {
        this.title = title;
        this.index = index;
        this.type = type;
    }

}
