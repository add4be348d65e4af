/*
 * Holds the full detail of one hotel: counts, fees, address, one purchase in my_purchase, a list
 * of purchases, sale dates, menus, halls and contacts. Menus nest four levels deep: MenusBean,
 * then MenusListBean grouped by title, then ListBeanX grouped by type, then ListBean items that
 * point back through menu_id.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class PurchaseHotelDetailData implements Serializable {

    /**
     * Counts, fees and prices in this record are all Strings and must be parsed before arithmetic.
     */
    public String menu_price_cate;
    public String month_sale_num;
    public String sale_num;
    public String name;
    public String id;
    public String cate_name;
    public String cover;
    public String service_fee;
    public String supply_service_fee;
    public String address;
    public MyPurchaseBean my_purchase;
    public String compact_num;
    public String supply_enter_fee;
    public List<SaleMenuBean> sale_menu;
    public List<PurchaseBean> purchase;
    public List<MenusBean> menus;
    public List<HallsBean> halls;
    public List<ContactBean> contact;

    /**
     * Same fields as PurchaseBean; compact_src is an untyped List<?>, unlike the
     * List<PurchaseMyImageItem> of the detail records, so its elements need a cast.
     */
    public static class MyPurchaseBean implements Serializable {
        public String id;
        public String hotel_id;
        public String owner_name;
        public String created_at;
        public String compact_num;
        public List<?> compact_src;
    }

    public static class SaleMenuBean implements Serializable {
        public String id;
        public String hotel_id;
        public String date;
    }

    public static class PurchaseBean implements Serializable   {
        public String id;
        public String hotel_id;
        public String owner_name;
        public String created_at;
        public String compact_num;
        public List<?> compact_src;
    }

    /**
     * One menu with its prices as Strings, its content groups in menus_list and the halls it
     * applies to in hall.
     */
    public static class MenusBean implements Serializable  {
        public String cate;
        public String id;
        public String hotel_id;
        public String type;
        public String is_sale;
        public String name;
        public String present_project;
        public String type_num;
        public String package_price;
        public String dishes_num;
        public String price;
        public String discount_price;
        public String downtick_price;
        public String supply_price;
        public String cover_url;
        public List<MenusListBean> menus_list;
        public List<HallBean> hall;

        /**
         * Each nested class implements Serializable because Java serialization of the outer object
         * throws NotSerializableException on any reachable object that does not.
         */
        public static class MenusListBean implements Serializable {
            public String title;
            public List<ListBeanX> list;

            public static class ListBeanX implements Serializable {
                public String type;
                public List<ListBean> list;

                public static class ListBean implements Serializable {
                    public String id;
                    public String menu_id;
                    public String type;
                    public String cate;
                    public String name;
                }
            }
        }

        /**
         * The pivot repeats the hall_id and menu_id pair joining this hall to the menu.
         */
        public static class HallBean implements Serializable {
            public String id;
            public String name;
            public PivotBean pivot;

            public static class PivotBean implements Serializable {
                public String hall_id;
                public String menu_id;
            }
        }
    }

    /**
     * Hotel-level hall with its enter_fee as a String.
     */
    public static class HallsBean implements Serializable {
        public String id;
        public String hotel_id;
        public String name;
        public String enter_fee;
    }

    /**
     * One hotel contact with phone, user name and position.
     */
    public static class ContactBean implements Serializable  {
        public String id;
        public String hotel_id;
        public String hotel_phone;
        public String hotel_username;
        public String hotel_position;
    }
}
