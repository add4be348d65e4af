/*
 * One follow-up status option: a title, an int status code, tag strings and a selection flag that
 * starts false.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;
import java.util.List;

public class FollowAddItem implements Serializable {
    public String title;
    public boolean is_selected = false;
    public int status;
    public List<String> tag;
}
