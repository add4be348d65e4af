/*
 * Extends ArticleItem with a new-flag string and the video source address for case video entries.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.peltebex_polarbear.marketing.article.bean.ArticleItem;

public class BaseCaseVideoItem extends ArticleItem {
    public String is_new;
    public String video_src; //视频地址
}
