package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;

/**
 * The heading row of the page list.
 */
public class CardPageAddTypeItem implements Serializable {
    public boolean is_show;
}
