/*
 * Selectable craftsman row extending BaseSelectBean; PersonChooseItem builds on it, and
 * supply_price and price are separate String fields.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class CraftsmenListChildItem extends BaseSelectBean {
    public String id;
    public String name;
    public String supply_price;
    public String price;
    public String level;
    public String service_type;
}
