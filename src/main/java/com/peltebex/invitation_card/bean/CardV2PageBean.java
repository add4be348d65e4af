/*
 * A card page: it inherits id, type, cover and resource from CardPageItem and adds a status, a
 * template image, a cover-refresh flag and element lists.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A card page with its elements.
 */
public class CardV2PageBean extends com.peltebex.invitation_card.activity.edit.bean.add.CardPageItem implements Serializable {
    public String status;
    public String template_image;
    public boolean need_refresh_cover;
    public List<CardV2ElementItem> element;
    public List<CardV2ElementItem> images;
    public List<CardV2ElementItem> texts;
}
