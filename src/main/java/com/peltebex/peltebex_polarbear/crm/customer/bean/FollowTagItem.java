/*
 * One selectable follow-up tag: a title plus a selection flag, both set through the constructor.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class FollowTagItem implements Serializable {
    public String title;
    public boolean is_selected = false;

    public FollowTagItem(String title, boolean is_selected) {
        this.title = title;
        this.is_selected = is_selected;
    }
}
