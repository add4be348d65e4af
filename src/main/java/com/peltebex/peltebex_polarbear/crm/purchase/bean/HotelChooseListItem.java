/*
 * Holds one hotel entry as public fields on top of BaseSelectBean; prices, counts, flags and sort
 * order are all kept as strings.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.peltebex_polarbear.boe.bean.BaseSelectBean;

import java.util.List;

/**
 * 酒店数据bean
 */
public class HotelChooseListItem extends BaseSelectBean {
    public String id;
    public String cate_name;
    /**
     * Price bounds are strings, so parse them before comparing numerically.
     */
    public String price_min;
    public String region_name;
    public List<String> tags;
    public String name;
    public String sale_num;
    public String cover;
    public String table_num;
    public String price_max;
    public String menu_price_cate;
    public String has_pano_new;
    public String has_schedule;
    public String sort;
}
