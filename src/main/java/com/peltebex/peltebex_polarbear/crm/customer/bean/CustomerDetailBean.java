/*
 * Carries one customer's detail record in a nested data object. The record holds contact fields,
 * region codes and names, follow-up dates and status, age and gender, the source channel, assigned
 * staff, creator, and a list of ServiceTypeItem entries. Most values are strings. Province, city,
 * district, source_id and follow_status are ints.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitChannelData;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailBean extends BaseHaloBean {

    public CustomerDetailData data;

    /**
     * Non-static inner class, so each instance keeps a reference to the enclosing
     * CustomerDetailBean.
     */
    public class CustomerDetailData implements Serializable {

        public String id;
        public String name;
        public String phone;
        public String wechat;
        public String qq;
        public String region_name;
        public String next_follow_at;
        public String status_desc;
        public String status_title;
        public String tag;
        public String is_owner;
        public String city_name;
        public String age_range;
        public String gender;
        public SourceData source;
        public StaffData staff;
        public String create_user;
        public String created_at;
        public String created_time;
        /**
         * Province, city and district are held as int codes, kept apart from the region_name and
         * city_name text.
         */
        public int province;
        public int city;
        public int district;
        //渠道
        public int source_id;
        //last_follow_at
        public String last_follow_at;
        //目的进度
        public int follow_status;
        public List<ServiceTypeItem> service;

        /**
         * Passes its id and title straight to the SubmitChannelData constructor and only adds the
         * unable, encode_id and if_show strings.
         */
        public class SourceData extends SubmitChannelData {

            public String unable;
            public String encode_id;
            public String if_show;

            public SourceData(long id, String title) {
                super(id, title);
            }
        }
    }


}
