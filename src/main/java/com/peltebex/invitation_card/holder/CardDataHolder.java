/*
 * Pairs an EditCardBean with a CardUserData in one object; the constructor stores both references
 * as given, with no copying or null checks.
 */
package com.peltebex.invitation_card.holder;

import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.bean.CardUserData;

public class CardDataHolder {

    public EditCardBean editBean;
    public CardUserData userData;

    public CardDataHolder(EditCardBean editBean, CardUserData userData) {
        this.editBean = editBean;
        this.userData = userData;
    }


}
