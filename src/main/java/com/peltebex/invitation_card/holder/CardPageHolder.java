/*
 * Wraps one CardV2PageBean; the constructor stores the reference as given.
 */
package com.peltebex.invitation_card.holder;

import com.peltebex.invitation_card.bean.CardV2PageBean;

public class CardPageHolder {
    public CardV2PageBean page;

    public CardPageHolder(CardV2PageBean page) {
        this.page = page;
    }
}
