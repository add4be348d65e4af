/*
 * Video post entry extending BaseShareForWardBean with the poster's details, an orientation flag,
 * the video address, and the last user's name and id plus a num count.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

public class VideoDynamicList extends BaseShareForWardBean {
    public String dingtalk_user_id;
    public String username;
    public String friend_time;
    public String user_avatar;
    public String is_landscape;// 0竖屏 1 横屏
    public String video; //视频地址

    // 动态
    public String last_username;
    public String last_dingtalk_user_id;
    public String num;

}
