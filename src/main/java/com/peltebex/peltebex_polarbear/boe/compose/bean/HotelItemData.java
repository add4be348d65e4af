/*
 * A serializable hotel list entry carrying an id, a cover image address, a name, a subtitle and a
 * left-or-right column flag.
 */
package com.peltebex.peltebex_polarbear.boe.compose.bean;

import java.io.Serializable;

public class HotelItemData implements Serializable{
    public String id;
    public String cover;    //图片地址
    public String title;    //酒店名称
    public String subtitle;

    public boolean isLeft;  //true:在左侧列   false:在右侧列
}
