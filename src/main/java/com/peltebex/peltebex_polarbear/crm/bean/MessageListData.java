/*
 * Message list page data: an unread count kept as a string, a list of BannerItem entries and an
 * int total.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class MessageListData implements Serializable{
    public String unread_num;
    public List<BannerItem> list;
    public int total;
}
