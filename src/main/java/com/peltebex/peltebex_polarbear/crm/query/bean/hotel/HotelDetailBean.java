/*
 * Response wrapper that adds a HotelDetailData payload to BaseHaloBean's own fields.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotelDetailBean extends BaseHaloBean {
    public HotelDetailData data;
}
