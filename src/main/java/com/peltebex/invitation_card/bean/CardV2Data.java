/*
 * The full card: its ids and addresses, share texts, couple details, music, fonts and pages. For
 * each couple detail (groom, bride, date, time, lunar date, address) it also lists the page
 * elements that show it.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A card: pages, fonts, music and the texts that show the couple's details.
 */
public class CardV2Data implements Serializable {
    public String id;
    public String template_id;
    public String edit_url;
    public String preview_url;
    public String barrage_open;
    public com.peltebex.invitation_card.activity.edit.bean.CardShareData share;
    public CardUserData info;
    public CardV2MusicData music;
    public List<CardV2FontItem> fonts;
    public List<CardV2PageBean> pages;
    /**
     * A Set keeps no order, and since CardV2PageBean inherits Object equality, only the same
     * instance counts as a duplicate.
     */
    public Set<CardV2PageBean> pages_cardinfo;
    public List<CardV2ElementItem> groom;
    public List<CardV2ElementItem> bride;
    public List<CardV2ElementItem> date;
    public List<CardV2ElementItem> datetime;
    public List<CardV2ElementItem> lunar;
    public List<CardV2ElementItem> address;
}
