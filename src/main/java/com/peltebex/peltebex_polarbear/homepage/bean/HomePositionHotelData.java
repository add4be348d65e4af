/*
 * Deprecated titled list of HomePositionHotelItem cards, used as the type of
 * HomePosition.bear_index_hotel_tuijian.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class HomePositionHotelData implements Serializable {
    public String title;
    public List<HomePositionHotelItem> item;
}
