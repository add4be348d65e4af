/*
 * One music category, kept as a label and value text pair.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;

/**
 * A music category.
 */
public class MusicCateItem implements Serializable {
    public String label;
    public String value;
}
