/*
 * Same fields as FaceSaleItem plus a pinyin string, describing a single staff member.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;

public class FaceSaleItemChild implements Serializable {
    public String name;
    public String dingtalk_user_id;
    public String phone;
    public String pinyin;
}
