/*
 * Data entry that extends BaseShareForWardBean with user, avatar, time and count fields, all of
 * them Strings, plus a ShareData and a PosterItem object. It has no behaviour of its own.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.marketing.casevideo.bean.BaseShareForWardBean;
import com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder.PosterItem;

public class ArticleDynamicList extends BaseShareForWardBean {
    public String dingtalk_user_id;
    public String username;
    public String user_avatar;
    public String friend_time;
    /**
     * Kept as a String rather than a number, so any comparison or sum needs parsing first.
     */
    public String num;
    public String updated_at;
    public String last_dingtalk_user_id;
    public String last_username;
    public ShareData share;
    public PosterItem poster;
}
