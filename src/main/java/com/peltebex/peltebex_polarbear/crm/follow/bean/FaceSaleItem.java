/*
 * Deprecated flat staff entry: an external user id, a name and a phone, with no pinyin.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;

@Deprecated
public class FaceSaleItem implements Serializable {
    public String dingtalk_user_id;
    public String name;
    public String phone;
}
