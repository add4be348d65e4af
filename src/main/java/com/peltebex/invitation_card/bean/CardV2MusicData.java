/*
 * A card's chosen music by id, name and source, plus a default_music entry from the music list.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * A card's music.
 */
public class CardV2MusicData implements Serializable {
    public String id;
    public String name;
    public String src;
    public com.peltebex.invitation_card.activity.setting.bean.MusicListItem default_music;
}
