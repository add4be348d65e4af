/*
 * Serializable set of public fields common to share items. SharePicsItem and
 * SharePicDynamicBeanList extend it, and images holds ImageBean entries of the kind
 * SharePicDownloader fetches.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class BaseShareForWardBean implements Serializable {

    public String id;//分享对象ID
    public String type; //分享对象类型
    public String cover;
    public String text;//文字
    public String record_id;
    public String init_images;
    public List<ImageBean> images;
    public String check_wechat_version; //判断微信版本

}
