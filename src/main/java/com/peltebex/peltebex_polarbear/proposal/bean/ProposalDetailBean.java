/*
 * Response type that adds a ProposalDetailData payload to the fields inherited from BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ProposalDetailBean extends BaseHaloBean {

    public ProposalDetailData data;
}
