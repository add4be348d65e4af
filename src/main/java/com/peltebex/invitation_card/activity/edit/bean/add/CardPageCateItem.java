/*
 * One page category, kept as a label and value text pair.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;

/**
 * A page category.
 */
public class CardPageCateItem implements Serializable {
    public String label;
    public String value;
}
