/*
 * Wraps a hotel-list response whose data carries a total count and a list of HotelItemData
 * entries, each flagged for its column.
 */
package com.peltebex.peltebex_polarbear.boe.compose.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class HotelListBean extends BaseHaloBean {

    public HotelListData data;

    public class HotelListData implements Serializable{
        public int total;
        public List<HotelItemData> list;
    }
}
