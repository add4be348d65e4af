/*
 * Serializable holder of a hotel's id, name, supply price and type, all Strings.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class HotelApiBean implements Serializable {
    public String id;
    public String name;
    public String supply_price;
    public String type;
}
