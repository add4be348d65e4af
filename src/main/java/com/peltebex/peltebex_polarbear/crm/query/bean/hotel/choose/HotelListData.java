/*
 * Serializable hotel list result: a total count and the HotelListItem entries.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

import java.io.Serializable;
import java.util.List;

public class HotelListData implements Serializable {
    public int total;
    public List<HotelListItem> list;
}
