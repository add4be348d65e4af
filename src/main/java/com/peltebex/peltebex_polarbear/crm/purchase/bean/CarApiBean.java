/*
 * Serializable holder of a car's id, name and supply price, all kept as Strings.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class CarApiBean implements Serializable {
    public String id;
    public String name;
    public String supply_price;
}
