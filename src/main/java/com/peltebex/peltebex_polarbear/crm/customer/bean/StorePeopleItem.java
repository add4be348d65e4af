/*
 * One selectable entry with an id and a name.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class StorePeopleItem extends BaseSelectBean {
    public String id;
    public String name;
}
