/*
 * Adds poster and viewer details to the shared share-item fields, keeping counts and times as
 * strings.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

public class SharePicDynamicBeanList extends BaseShareForWardBean {
    public String user_avatar;

    public String num; //查看量
    public String friend_time; //分享时间
    public String last_dingtalk_user_id; //最后一次可看者ID
    public String last_username; //最后一次可看者名字
    public String username;
}
