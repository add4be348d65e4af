/*
 * Flat holder for values sent by the page: payment fields, mini program and web link fields, and
 * display fields such as title, logo, image and content. Every field is a String and stays null
 * until set.
 */
package com.peltebex.peltebex_polarbear.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable {
    public String record_id;
    /**
     * 支付方式
     */
    public String payment;
    public String pay_info;
    public String pay_no;
    /**
     * 支付金额
     */
    public String charge;


    /**
     * 小程序原始id
     */
    public String userName;
    /**
     * 小程序页面路径
     */
    public String path;
    public String webpageUrl;
    public String link;
    // 标题
    public String title;
    // 描述
    public String desc;
    public String isWhite;
    public String logo;
    public String backgroundColor;
    public String image;
    public String content;
    public String id;
}
