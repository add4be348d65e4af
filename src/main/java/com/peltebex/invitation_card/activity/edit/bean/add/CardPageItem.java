package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;
import java.util.List;

/**
 * A card page as the page lists show it; a page that can be added carries the fonts and images it needs.
 */
public class CardPageItem implements Serializable {
    public String id;
    public String type;
    public String cover;
    public long update_time;
    public boolean is_selected;
    public Resource resource;

    public static class Resource implements Serializable {
        public List<com.peltebex.invitation_card.bean.CardV2FontItem> fonts;
        public List<String> images;
    }
}
