package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;

/**
 * A place found on the map and whether it is the chosen one.
 */
public class PoiStatusItem implements Serializable {
    public com.amap.api.services.core.PoiItem poi_item;
    public boolean is_select;
}
