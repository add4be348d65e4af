/*
 * Holds two recommendation slots, and both slots are typed with classes that are marked
 * @Deprecated.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import java.io.Serializable;

public class HomePosition implements Serializable {

    public HomePositionPlanData bear_index_goods_tuijian;//脱颖而出
    public HomePositionHotelData bear_index_hotel_tuijian;//卡片数据
}
