/*
 * Serializable record with a type, a remark, an author name and dingtalk_user_id, creation and
 * update times, and its own id and its order's id.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

public class UpdateTypeItem implements Serializable {
    public String type;
    public String created_at;
    public String updated_at;
    public String remark;
    public String username;
    public String dingtalk_user_id;
    public String id;
    public String order_id;
}
