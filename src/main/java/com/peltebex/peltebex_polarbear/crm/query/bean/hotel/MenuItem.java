/*
 * Serializable menu entry with prices, fees, sales counts and a sale flag, plus nested lists of
 * sale dates, sub-menu entries and halls. Prices and counts are ints, while service_fee,
 * complete_price and complete_service_fee are Strings, so code that adds them together must parse
 * the strings first. Each HallBeanX carries a PivotBeanX with a menu_id and hall_id pair. The
 * nested classes are Serializable, so the whole entry graph can be written with Java
 * serialization.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class MenuItem implements Serializable {

    public int id;
    public int hotel_id;
    public int price;
    public String service_fee;
    public String menu_hall;
    public String present_project;
    public String name;
    public int supply_price;
    public String type;
    public int cate;
    public String cover_url;
    public int is_sale;
    public int discount_price;
    public int downtick_price;
    public int package_price;
    public int avg_amount;
    public int sales_volume;
    public int month_sales_volume;
    public String complete_price;
    public String complete_service_fee;
    public List<SalesBeanX> sales;
    public List<MenuBeanX> menus_list;
    public List<HallBeanX> hall;

    public static class SalesBeanX implements Serializable{
        public String id;
        public String menu_id;
        public String date;
    }

    public static class MenuBeanX implements Serializable{
        public String id;
        public String cate;
        public String menu_id;
        public String name;
        public String type;
    }
    public static class HallBeanX implements Serializable{
        public int id;
        public String name;
        public PivotBeanX pivot;

        public static class PivotBeanX implements Serializable{
            public int menu_id;
            public int hall_id;
        }
    }
}
