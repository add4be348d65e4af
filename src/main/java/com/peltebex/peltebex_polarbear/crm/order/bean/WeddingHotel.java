/*
 * Item bound by WeddingHotelBinder. Hotel and hall names fill the title and description, and
 * is_edit shows the edit icon. menu supplies the totals, the cover and the custom-menu link.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.peltebex.peltebex_polarbear.crm.order.bean.data.OrderMenuItem;

/**
 * 婚宴酒店
 */

public class WeddingHotel extends OrderEditData {
    public boolean is_edit;
    public String hotel_id;
    public String hotel_name;
    public String hall_id;
    public String hall_name;
    public OrderMenuItem menu;
}
