/*
 * Serializable list entry in which share is a ShareData and every other field is a raw String,
 * including share_num and the time and date values.
 */
package com.peltebex.peltebex_polarbear.marketing.article.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

import java.io.Serializable;

/**
 * 文章列表
 */
public class ArticleItem implements Serializable {
    public String id;
    public String title;
    public String cover_path;
    public String share_num;
    public String friend_time;
    public String share_last_time;
    public ShareData share;
    public String date;
    public String cover;
}
