/*
 * One customer service record. It holds type and status with titles, reservation time and place,
 * budget, follow-up user and dates, and the selected hotels, wedding programs, dining standard and
 * table count.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitGoodData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitHotelData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitMealData;
import com.peltebex.peltebex_polarbear.crm.customer.bean.data.SubmitTableData;
import com.peltebex.peltebex_polarbear.crm.query.bean.SelectBean;

import java.io.Serializable;
import java.util.List;

public class ServiceTypeItem extends SelectBean {

    /**
     * Flags such as is_owner, is_accepted, closable and allocatable are strings rather than
     * booleans.
     */
    public String id;
    public String type;
    public String type_title;
    public String status;
    public String status_title;
    public String remark;
    public String reserve_time;
    public String reserve_address;
    public String region_tag;
    public String customer_id;
    public String is_owner;
    public String create_user;
    public String created_at;
    public String budget;
    public String is_accepted;
    public String closable;
    public String allocatable;
    public StaffData staff;

    //跟进状态
    public String follow_status;
    public String last_follow_at;
    public String next_follow_at;


    //婚期
    public String merry_date;
    //服务
    public String user_status;

    //接入等级
    public String level;
    //    跟进dingding
    public String follow_dingtalk_user_id;
    public FollowUserBean follow_user;
    //    接入时间段
    public String time_frame;

    /**
     * hotel and wedding_program are lists, while dining_standard and table_num are single objects.
     */
    public List<SubmitHotelData> hotel;
    public List<SubmitGoodData> wedding_program;
    public SubmitMealData dining_standard;
    public SubmitTableData table_num;

    /**
     * Static nested class, so unlike the other nested beans it holds no reference to an enclosing
     * instance.
     */
    public static class FollowUserBean implements Serializable {

        public String dingtalk_user_id;
        public String name;
    }

    //自增牌
    public String order_id;

}
