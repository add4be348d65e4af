/*
 * Holds a total count, a not-followed count and the customer rows in list.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import java.io.Serializable;
import java.util.List;

public class CustomListDataV7 implements Serializable {
    public int total;
    public int not_follow_num;
    public List<CustomListItemV7> list;
}
