/*
 * One activity entry about a poster: who acted, who acted last, a count kept as a string, the
 * PosterItem involved and its times, on top of BaseShareForWardBean fields.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.bean;

import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseShareForWardBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;

public class PosterDynamicList extends BaseShareForWardBean {
    public String dingtalk_user_id;
    public String last_dingtalk_user_id;
    public String friend_time;
    public String last_username;
    public String user_avatar;
    public String username;
    public String num;
    public PosterItem poster;
    public String updated_at;
}
