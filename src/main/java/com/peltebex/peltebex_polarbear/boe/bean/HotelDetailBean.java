/*
 * Hotel detail response: data carries the hotel's texts and images, its halls with their panorama
 * entries, its menus, attached files and linked packages. The bean and every nested class
 * implement Serializable, so the parsed result can be passed on as one object graph.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * boe酒店详情
 */

public class HotelDetailBean extends BaseHaloBean implements Serializable {


    public HotelDetailData data;

    public static class HotelDetailData implements Serializable {
        public String boe_background_cover;
        public String boe_desc;
        public String boe_small_cover;
        public int goods_num;
        public String cate_name;
        public String name;
        public String region_name;
        public String id;
        public String goods_cover;
        public ArrayList<HallData> halls;
        public ArrayList<MenuData> menus;
        public ArrayList<AttachData> hotel_attach;
        // 是否有vrpro场景信息
        public int has_vr_pro;
        // 套餐
        public ArrayList<PlanListItem> goods;
    }

    public static class AttachData implements Serializable {
        public String file_path;
        public String hotel_id;
        public String id;
    }

    public static class HallData implements Serializable {
        public String hotel_id;
        public String name;
        public String shape;
        public String hall_area;
        public String pillar_num;
        public String optimal_table_num;
        public String id;
        public String hall_height;
        public String table_num;
        public ArrayList<PanoData> pano;
        /**
         * A flag that starts false, unlike the hall's sizes and counts, which are all strings.
         */
        public boolean isSelect;
        /**
         * The hall holds a pano_url of its own as well as one in each PanoData entry.
         */
        public String pano_url;
    }

    public static class PanoData implements Serializable {
        public String pano_url;
        public String hall_id;
        public String path;
        public String id;
        public String title;
    }

    public static class MenuData implements Serializable {
        public String name;
        public String hotel_id;
        public String id;
        public String package_price;
        public String price;
        public String tips;
        public String icon;
        public String screen_menu_img;
        /**
         * Reuses MenuListBean.MenuList, so a hotel menu has the same section and dish layout as
         * the menu list response.
         */
        public ArrayList<MenuListBean.MenuList> menus_list;
        /**
         * Starts false; like isSelect on halls, it is a plain flag.
         */
        public boolean isPhoto;
    }

}
