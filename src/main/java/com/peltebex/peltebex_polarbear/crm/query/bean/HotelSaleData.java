/*
 * Serializable sales summary: the volumes are int, the average amount is float, and the
 * HotelSaleItem rows are held in a list.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class HotelSaleData implements Serializable {
    public int sales_volume;
    //平均单价
    public float avg_amount;
    public int month_sales_volume;
    public List<HotelSaleItem> list;
}
