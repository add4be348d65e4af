/*
 * Serializable video article record with title, subtitle, url, type, current and initial cover
 * addresses, content, and the video source, is_cro flag, id and company.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public String title; //文章标题
    public String sub_title; //副标题
    public String url;
    public String type; //类型
    public String cover; //封面图地址
    public String init_cover; //初始封面地址
    public String content;
    //视频部分
    public String video_src;  //视频地址
    public String is_cro;
    public String id;
    public String company;

}
