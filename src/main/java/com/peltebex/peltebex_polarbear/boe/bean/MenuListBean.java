/*
 * Menu response: data has menu totals and texts plus menus_list, whose sections each hold typed
 * groups of dishes. Nesting runs from MenuListData to MenuList to ListData to MenuBean.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuListBean extends BaseHaloBean {

    public MenuListData data;

    public static class MenuListData implements Serializable {
        public ArrayList<MenuList> menus_list;
        public String subtitle;
        public String boe_background_cover;
        public String menus_name;
        /**
         * The counts are ints, while price and package_price are strings.
         */
        public int type_num;
        public int dishes_num;
        public String tips;
        public String price;
        public String package_price;
    }

    public static class MenuList implements Serializable {
        public ArrayList<ListData> list;
        public String title;
        public String screen_menu_img;
        /**
         * Starts false for every section until it is set.
         */
        public boolean is_selected = false;
    }

    public static class ListData implements Serializable {
        public String type;
        public ArrayList<MenuBean> list;
    }

    public static class MenuBean implements Serializable {
        public String menu_id;
        public String id;
        public String name;
        public String cate;
        public String type;
    }
}
