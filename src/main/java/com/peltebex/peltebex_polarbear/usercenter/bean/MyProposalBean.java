/*
 * Response wrapper whose data carries a proposal list with its total.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MyProposalBean extends BaseHaloBean {
    public MyProposalData data;
}
