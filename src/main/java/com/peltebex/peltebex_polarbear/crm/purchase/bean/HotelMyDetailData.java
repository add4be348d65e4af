/*
 * Holds the detail of one hotel purchase record: hotel and owner names, compact number and images,
 * the menus in menu_list, and the approval steps in applies_list.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class HotelMyDetailData implements Serializable {

    /**
     * Record-level supply fees kept as Strings; each MenuListBean also carries its own
     * supply_service_fee and supply_enter_fee.
     */
    public String supply_enter_fee;
    public String supply_service_fee;
    public String hotel_name;
    public String id;
    public String owner_id;
    public String compact_num;
    public String created_at;
    public String compact_created_at;
    public String remark;
    public String status;
    public String owner_name;
    public List<PurchaseMyImageItem> compact_src;
    public List<MenuListBean> menu_list;
    public List<HotelMenuApprovalItem> applies_list;


    /**
     * One menu line, repeating hotel_id, hotel_name and compact_num from the record.
     */
    public static class MenuListBean implements Serializable {
        public String id;
        public String compact_num;
        public String hotel_id;
        public String hotel_name;
        public String name;
        public String cate;
        public String supply_price;
        public String supply_service_fee;
        public String supply_enter_fee;
    }
}
