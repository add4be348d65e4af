/*
 * Share item that adds a title, a score, a new-flag string and content strings to the shared
 * fields.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import java.util.List;

public class SharePicsItem extends BaseShareForWardBean {

    public String is_new; // 1是显示分享最新 0（默认）
    public String score;
    public String title;
    public List<String> content;


}
