/*
 * Serializable base for shared or forwarded posts, extended by VideoDynamicList. It holds the
 * text, a cover, the posted and forwarded ImageBean lists, and record and type strings.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class BaseShareForWardBean implements Serializable {

    public String id;
    public String text; //文字描述
    public String cover; //封面图地址
    public List<ImageBean> images; //发表图片集合
    public List<ImageBean> attr; //转发图片集合
    public String check_wechat_version; //  是否检测微信版本
    public String type;
    public String record_id;
    public String init_images;
    public String cover_path;

}
