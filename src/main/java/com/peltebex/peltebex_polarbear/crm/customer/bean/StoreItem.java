/*
 * One selectable store: id, type, name and an int is_self flag.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class StoreItem extends BaseSelectBean {
    public String id;
    public String type;
    public String name;
    public int is_self;
}
