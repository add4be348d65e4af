/*
 * One page of music: list holds this page's entries, and total is carried beside it.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of music.
 */
public class MusicListData implements Serializable {
    public int total;
    public List<MusicListItem> list;
}
