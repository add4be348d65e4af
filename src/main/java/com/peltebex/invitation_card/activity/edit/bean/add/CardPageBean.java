package com.peltebex.invitation_card.activity.edit.bean.add;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * A list of pages to add.
 */
public class CardPageBean extends BaseHaloBean {
    public CardPageData data;
}
