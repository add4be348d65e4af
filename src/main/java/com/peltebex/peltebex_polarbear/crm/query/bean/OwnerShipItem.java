/*
 * Serializable record made of scalar fields plus three static nested serializable types: a single
 * UserBean and lists of RecordBean and CompactSrcBean entries.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;
import java.util.List;

public class OwnerShipItem implements Serializable {
    public int id;
    public String type;
    public String created_at;
    public String updated_at;
    public String compact_num;
    public int status;
    public int record_id;
    public String remark;
    public String created_time;
    public String title;
    public UserBean user;
    public List<RecordBean> record;
    public List<CompactSrcBean> compact_src;
    public String dingtalk_user_id;

    /**
     * Static nested, so it can be built without an enclosing OwnerShipItem instance.
     */
    public static class UserBean implements Serializable {
        public int id;
        public String user_id;
        public String name;
    }

    /**
     * Each entry holds purchase_id and record_id as ints, and price is also an int, so no
     * fractional amount can be stored.
     */
    public static class RecordBean implements Serializable {
        public int id;
        public int record_id;
        public int purchase_id;
        public String type;
        public String title;
        public int price;
        public String created_at;
        public String updated_at;
        public String params;
    }

    public static class CompactSrcBean implements Serializable {
        public String path;
        public String path_url;
    }
}
