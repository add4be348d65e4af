/*
 * Serializable payload wrapping a single list of ProposalRuleItem entries.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class ProposalRuleData implements Serializable {
    public List<ProposalRuleItem> rule;
}
