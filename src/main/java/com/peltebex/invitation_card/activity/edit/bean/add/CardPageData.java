package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;
import java.util.List;

/**
 * A list of pages to add.
 */
public class CardPageData implements Serializable {
    public int total;
    public List<CardPageItem> list;
}
