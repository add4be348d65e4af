/*
 * One music entry with id, name and url, selection and default flags as booleans, and hot and new
 * markers as strings.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;

/**
 * A piece of music.
 */
public class MusicListItem implements Serializable {
    public String id;
    public String name;
    public String url;
    public boolean is_selected;
    public boolean is_default;
    public String is_hot;
    public String is_new;
}
