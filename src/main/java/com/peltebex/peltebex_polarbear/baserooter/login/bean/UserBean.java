/*
 * Serializable user profile made of public fields, with three nested types for department,
 * merchant and invitation data; qr_code and the qr_code_list entries reuse QrCodeItem. Integer
 * fields such as province and medal_num read 0 when unset, and object fields read null.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String avatar_url;
    public String phone;
    public String city;
    public String company;
    public String position;
    public MerchantData merchant;
    public InvitationData invitation;
    public String about_us;
    public DepartmentBean department;
    public String department_id;
    public String dkp;
    public String standard_dkp;
    public String level;
    public String push_tag;
    public String crm_push_tag;
    public int province;
    public int medal_num;
    public String my_rank;
    public String dkp_overtime_rate;
    public QrCodeItem qr_code;
    public String dingtalk_user_id;
    public List<QrCodeItem> qr_code_list;

    public static class DepartmentBean implements Serializable {
        public String department;
        public String department_id;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing UserBean instance, unlike
     * the static DepartmentBean.
     */
    public class MerchantData implements Serializable {
        public int province;
        public int city;
        public int district;
        public String region_code;
        public String company;//公司
        public String id;//商家id
        public String type;
        public String is_owner;
        public String region_name;
    }

    /**
     * Also a non-static inner class, so creating one needs an enclosing UserBean.
     */
    public class InvitationData implements Serializable {
        public String auth;
        public String up_token;
    }
}
