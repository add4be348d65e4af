package com.peltebex.peltebex_polarbear.proposal.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response type that adds a ProposalRuleData payload to the fields inherited from BaseHaloBean.
 */
public class ProposalRuleBean extends BaseHaloBean {

    public ProposalRuleData data;
}
