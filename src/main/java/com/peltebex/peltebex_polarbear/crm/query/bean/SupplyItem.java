/*
 * Serializable supplier row; the ids and supply_price are ints, and the descriptive fields are
 * strings.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class SupplyItem implements Serializable {
    public int id;
    public int car_id;
    public int supplier_id;
    public String name;
    public int supply_price;
    public String position;
    public String phone;
    public String full_name;
}
