/*
 * Serializable holder for one shared-image entry: ids, title and cover, all strings.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import java.io.Serializable;

/**
 * 分享图片列表
 */

public class ShareImagesBean implements Serializable{

    public String id;
    public String goods_id;
    public String title;
    public String cover;
}
