/*
 * A card's share title, text and icon, serializable as a whole.
 */
package com.peltebex.invitation_card.activity.edit.bean;

import java.io.Serializable;

/**
 * A card's share data.
 */
public class CardShareData implements Serializable {
    public String title;
    public String content;
    public String icon;
}
