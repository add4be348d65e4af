/*
 * A user reference made of a display name and a dingtalk_user_id.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class DingUserBean implements Serializable {

    public String dingtalk_user_id;
    public String name;
}
