package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;
import java.util.List;

/**
 * A grid of pages in the page list.
 */
public class CardPageAddContentItem implements Serializable {
    public List<CardPageItem> list;
}
