/*
 * BaseHotelData plus has_pano, has_pano_new, has_schedule and menu_price_cate, all held as
 * Strings.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

public class HotelListItem extends BaseHotelData {
    public String has_pano;
    public String has_pano_new;
    public String has_schedule;
    public String menu_price_cate;
}
