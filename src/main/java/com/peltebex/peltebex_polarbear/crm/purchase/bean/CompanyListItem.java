/*
 * Selectable company row, extending BaseSelectBean with an id and a name.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class CompanyListItem extends BaseSelectBean {
    public String id;
    public String name;
}
