/*
 * Response wrapper for the page categories; the categories sit in the data field's list.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The page categories.
 */
public class CardPageCateBean extends BaseHaloBean {
    public CardPageCateData data;
}
