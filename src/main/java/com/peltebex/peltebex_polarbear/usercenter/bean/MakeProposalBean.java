/*
 * Response wrapper based on BaseHaloBean whose data holds a newly made proposal.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MakeProposalBean extends BaseHaloBean {
    public MakeProposalData data;
}
