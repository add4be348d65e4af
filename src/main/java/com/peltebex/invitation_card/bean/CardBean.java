/*
 * A card template: the base id, title and cover, plus a preview address.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * A card template.
 */
public class CardBean extends BaseCardBean implements Serializable {
    public String preview_url;

}
