/*
 * The couple's names, the wedding time and place, and the place's latitude and longitude, all as
 * strings.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * The couple's details on a card.
 */
public class CardUserData implements Serializable {
    public String groom_name;
    public String bride_name;
    public String wedding_time;
    public String wedding_address;
    public String lat;
    public String lng;
}
