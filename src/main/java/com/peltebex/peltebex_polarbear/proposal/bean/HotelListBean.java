package com.peltebex.peltebex_polarbear.proposal.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response type that adds a HotelListData payload to the fields inherited from BaseHaloBean.
 */
public class HotelListBean extends BaseHaloBean {

    public HotelListData data;
}
