/*
 * Response wrapper that adds a ChooseHotelFilterData payload to BaseHaloBean's fields.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.hotel.choose;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ChooseHotelFilterBean extends BaseHaloBean {
    public ChooseHotelFilterData data;
}
