/*
 * Pairs an integer total with the list of hotel items.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;
import java.util.List;

public class HoteListData implements Serializable{
    public int total;
    public List<HotelChooseListItem> list;
}
