/*
 * Response wrapper that adds a HotelListData payload to BaseHaloBean's fields.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotelListBean extends BaseHaloBean {
    public HotelListData data;
}
