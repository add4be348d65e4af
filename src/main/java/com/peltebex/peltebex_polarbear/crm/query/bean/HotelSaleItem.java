/*
 * Serializable per-row sales entry; unlike HotelSaleData, avg_amount is an int here and
 * month_sales_volume is a float.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class HotelSaleItem implements Serializable {
    public String name;
    public String present_project;
    public int sales_volume;
    //平均单价
    public int avg_amount;
    //月单量
    public float month_sales_volume;

}
