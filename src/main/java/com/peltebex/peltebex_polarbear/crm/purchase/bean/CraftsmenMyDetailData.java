/*
 * Holds the detail of one craftsmen purchase record: status, team, user, images, approval steps
 * and the chosen craftsmen.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class CraftsmenMyDetailData implements Serializable {
    public String compact_num;
    public String created_at;
    public String compact_created_at;
    public String remark;
    public String status;
    public String status_title;
    public String team_name;
    public UserBean user;
    public List<PurchaseMyImageItem> compact_src;
    public List<HotelMenuApprovalItem> applies_list;
    public List<PersonChooseItem> list;
    /**
     * Unlike CraftsmenListData, list_one here holds plain CraftsmenListChildItem entries, while
     * list keeps the nested PersonChooseItem form.
     */
    public List<CraftsmenListChildItem> list_one;

    public static class UserBean implements Serializable {
        public String name;
        public String compact_created_at;
    }
}
