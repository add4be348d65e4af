/*
 * Serializable hotel detail: basic hotel text, supply fees, sales counts, grouped and plain menu
 * lists, contacts, halls, purchase entries and share data. MenusBean, HallBean and PivotBean are
 * nested Serializable classes, so a whole HotelDetailData graph can be written with Java
 * serialization. The OwnerShipItem and ShareData objects reached through its fields must be
 * Serializable as well, or writing fails with NotSerializableException. No serialVersionUID is
 * declared, so adding, removing or retyping a field changes the computed one, and instances
 * serialized earlier no longer read back.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipItem;

import java.io.Serializable;
import java.util.List;

public class HotelDetailData implements Serializable {

        public int id;
        public String name;
        public String menu_price_cate;
        public String address;
        public String cover;
        public String region_name;
        public String cate_name;
        public int supply_service_fee;
        public int supply_enter_fee;
        /**
         * There are two menu views: menu_list holds MenuTypeBean groups of MenuItem, and menus
         * holds MenusBean entries.
         */
        public List<MenuTypeBean> menu_list;
        public List<ContactItem> contact;
        public List<EnterFeeItem> halls;
        public OwnerShipItem my_purchase;
        public ShareData share;
        public int month_sales_volume;
        public int sales_volume;
        public List<OwnerShipItem> purchase;
        public List<MenusBean> menus;

        /**
         * MenusBean has almost the same fields as MenuItem, but some types differ: id, hotel_id
         * and supply_price are Strings here and ints in MenuItem. sales and menus_list are
         * List<?>, so callers must cast each element.
         */
        public static class MenusBean implements Serializable{
            public String id;
            public String hotel_id;
            public int price;
            public String service_fee;
            public String present_project;
            public String menu_hall;
            public String name;
            public String supply_price;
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
            public List<HallBean> hall;
            public List<?> sales;
            public List<?> menus_list;

            public static class HallBean implements Serializable{
                public int id;
                public String name;
                public PivotBean pivot;

                public static class PivotBean implements Serializable{
                    public int menu_id;
                    public int hall_id;
                }
            }
        }

}
