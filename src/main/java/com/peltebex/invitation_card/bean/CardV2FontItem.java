package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * A font a card uses.
 */
public class CardV2FontItem implements Serializable {
    public String font;
    public String src;
}
