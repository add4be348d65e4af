/*
 * Serializable preview record that holds article text fields, the current and initial cover
 * addresses, and video fields: source address, company, is_cro flag and video title.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class CaseVideoPreviewBeanData implements Serializable {

    public String title; //文章标题
    public String sub_title; //副标题
    public String date; //发表日期
    public String content; //内容
    public String preview_cover; //封面图地址
    public String init_cover; //初始封面地址
    public String id;
    //视频部分
    public String video_src;  //视频地址
    public String company;
    public String is_cro;
    public String video_title;
}
