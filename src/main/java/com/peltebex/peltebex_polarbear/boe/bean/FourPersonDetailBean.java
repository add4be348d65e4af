/*
 * Response wrapper for person details: data holds a list of FourPersonDetailItem, each carrying
 * its profile, service fields, cases and related people. Every nested class implements
 * Serializable, so an item with its cases and related people can be written by Java serialization
 * as long as the list instances can be too.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * boe 四大金刚详情bean
 */

public class FourPersonDetailBean extends BaseHaloBean {

    public FourPersonDetailData data;

    public static class FourPersonDetailData implements Serializable {
        public List<FourPersonDetailItem> list;
    }

    public static class FourPersonDetailItem implements Serializable {
        // 类型:0. 四大金刚  1.boe单页 2.婚车
        public int     cate;
        public String cate_id;
        public String cate_name;
        // 背景封面图
        public String background_cover;
        // 背景图
        public String big_cover;
        // id
        public String id;
        // 标题
        public String name;
        public String level;
        // 详情
        public String desc;
        // 价格
        public String price;
        // 预定满减等级
        public String level_limit;
        // 封面图
        public String cover;
        // 从业经验
        public String age;
        // 从业语言
        public String language;
        // 企业标签
        public List<String> tag;
        // 成片总时长
        public String record_time;
        // 拍摄次数
        public String service_num;
        // 服务内容(0. 视频 1.摄影
        public String service_content;
        // 精修图片数目
        public String fine_photo_num;
        // 原图片数目
        public String photo_num;
        // 服务区域
        public String service_region;
        // 服务时间
        public String service_time;
        // 微电影
        public String mv_time;
        // 飞行机位
        public String aerial_photo;
        // 摇臂
        public String rocker_arm;
        // 快剪
        public String quick_cut;
        // 4K 多机位直播
        public String rebroadcast;
        // 新娘半妆
        public String bride_makeup;
        // 新娘助理
        public String bride_assist;
        // 伴娘造型
        public String bridesmaid_makeup;
        // 当地监拍
        public String locale_supervisor;
        // 音乐策划
        public String music_supervisor;
        // 妈妈妆容
        public String mom_makeup;
        // 案例
        public ArrayList<CaseBean> cases;
        /**
         * Other people shown with this one, each in the short PersonItemBean form of cate, name,
         * cover, id and level.
         */
        public ArrayList<PersonItemBean> other;
    }

    /**
     * An image path with its width and height kept as strings.
     */
    public static class PersonShow implements Serializable {
        public String path;
        public String width;
        public String height;
    }
    /**
     * One case entry: title, cover, src and icon, plus img_src, its list of images with sizes.
     */
    public static class CaseBean implements Serializable{

        public String title;
        public String cover;
        public String src;
        public String id;
        public ArrayList<caseImage> img_src;
        public String icon;
    }
    /**
     * Case image; unlike PersonShow it carries src as well as path, and CaseBean uses its
     * lowercase name as it stands.
     */
    public static class caseImage implements Serializable{
        public String path;
        public String width;
        public String height;
        public String src;

    }
}
