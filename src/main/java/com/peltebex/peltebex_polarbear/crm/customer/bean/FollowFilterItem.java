/*
 * One staff filter entry keyed by dingtalk_user_id, with a display name and a selection flag.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class FollowFilterItem implements Serializable {
    public String dingtalk_user_id;
    public String name;
    public boolean is_selected = false;
    //最后一个item的id
    public String last_id;

    /**
     * The argument order is name first, then dingtalk_user_id, the reverse of the field order.
     * last_id is left null here.
     */
    public FollowFilterItem(String name, String dingtalk_user_id, boolean is_selected) {
        this.name = name;
        this.dingtalk_user_id = dingtalk_user_id;
        this.is_selected = is_selected;
    }
}
