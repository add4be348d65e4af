/*
 * Serializable holder of one craftsman's id, name, supply price, cate and service type, all
 * Strings.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class CraftsmenApiBean implements Serializable {
    public String id;
    public String name;
    public String supply_price;
    public String cate;
    public String service_type;
}
