/*
 * Serializable page of HotelListItem entries, together with an int total count.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class HotelListData implements Serializable{
    public List<HotelListItem> list;
    public int total;
}
