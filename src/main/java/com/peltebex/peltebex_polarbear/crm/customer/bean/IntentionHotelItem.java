/*
 * One selectable hotel with its menus and halls. The hotel, each MenuItem and each HallItem all
 * extend BaseSelectBean, so every level is its own BaseSelectBean instance.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

import java.util.List;

public class IntentionHotelItem extends BaseSelectBean {

    public String id;
    public String name;
    public String cover;
    public String region_name;
    public String views;
    public String hall_num;
    public String cate_name;
    public List<MenuItem> menus;
    public List<HallItem> halls;

    /**
     * Each menu repeats hotel_id beside its enclosing hotel, and price, cost_price and is_sale are
     * strings.
     */
    public class MenuItem extends BaseSelectBean {

        public String id;
        public String hotel_id;
        public String name;
        public String menu_type;
        public String is_sale;
        public String price;
        public String cost_price;
        public String cover_url;

    }

    /**
     * Hall area, height, pillar count and table counts are all strings, so numeric checks need
     * parsing first.
     */
    public class HallItem extends BaseSelectBean {

        public String id;
        public String hotel_id;
        public String type;
        public String name;
        public String cover;
        public String shape;
        public String hall_area;
        public String hall_height;
        public String pillar_num;
        public String optimal_table_num;
        public String table_num;

    }
}
