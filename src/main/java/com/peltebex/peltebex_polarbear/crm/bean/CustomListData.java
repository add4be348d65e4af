/*
 * Customer list page data: the total count, the not-followed count and the list of customer rows.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import java.io.Serializable;
import java.util.List;

public class CustomListData implements Serializable {
    public int total;
    public int not_follow_num;
    public List<CustomListItem> list;
}
