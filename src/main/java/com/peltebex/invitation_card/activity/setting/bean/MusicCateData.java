/*
 * Holds the music categories as a list of MusicCateItem entries.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The music categories.
 */
public class MusicCateData implements Serializable {
    public List<MusicCateItem> list;
}
