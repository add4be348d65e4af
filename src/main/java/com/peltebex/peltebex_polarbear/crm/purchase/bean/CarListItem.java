/*
 * One selectable car row extending BaseSelectBean; every price, hour and km value is a String, so
 * callers must parse it before doing arithmetic.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

public class CarListItem extends BaseSelectBean {
    public String id;
    public String title;
    public String colour;
    public String brand;
    public String hour;
    public String km;
    public String is_package;
    public String supply_price;
    public String supply_overtime_price;
    public String supply_overkm_price;
}
