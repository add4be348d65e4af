/*
 * Holds the detail of one car purchase record: header fields such as supplier, owner and status,
 * images in compact_src, the cars in car, and the approval steps in applies_list.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class CarMyDetailData implements Serializable {
    public String id;
    public String supplier_id;
    public String owner_id;
    public String compact_num;
    public String created_at;
    public String compact_created_at;
    public String remark;
    public String status;
    public String supplier_name;
    public String owner_name;
    public List<PurchaseMyImageItem> compact_src;
    public List<CarBean> car;
    public List<HotelMenuApprovalItem> applies_list;


    /**
     * One car line of the record; car_id is kept apart from this line's own id, and its three
     * prices are Strings.
     */
    public static class CarBean implements Serializable {
        public String id;
        public String car_id;
        public String name;
        public String supply_price;
        public String supply_overtime_price;
        public String supply_overkm_price;
        public String compact_num;
    }
}
