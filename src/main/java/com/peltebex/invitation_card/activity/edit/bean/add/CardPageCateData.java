/*
 * Holds the page categories as a list of CardPageCateItem, one per category.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;
import java.util.List;

/**
 * The page categories.
 */
public class CardPageCateData implements Serializable {
    public List<CardPageCateItem> list;
}
