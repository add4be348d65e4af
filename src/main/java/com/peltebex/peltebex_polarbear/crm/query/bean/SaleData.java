/*
 * Serializable sales summary with the same three fields as HotelSaleData, but no item list.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class SaleData implements Serializable {
    public int sales_volume;
    //平均单价
    public float avg_amount;
    public int month_sales_volume;
}
