/*
 * One approval step, shared by the car, craftsmen and hotel detail records through their
 * applies_list; status comes with a display status_title, and every field, times included, is a
 * String.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class HotelMenuApprovalItem implements Serializable {
    public String id;
    public String status;
    public String remark;
    public String level;
    public String type;
    public String created_at;
    public String compact_pass_at;
    public String compact_created_at;
    public String pass_at;
    public String user_name;
    public String compact_updated_at;
    public String status_title;
    public String compact_num;
    public String dingtalk_user_id;
}
