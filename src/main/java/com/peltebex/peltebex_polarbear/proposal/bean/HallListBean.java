/*
 * Response type that adds a HallListData payload to the fields inherited from BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HallListBean extends BaseHaloBean {

    public HallListData data;
}
