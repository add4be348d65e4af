/*
 * Serializable rule entry holding a title, an int score and a failure_time string.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;

public class ProposalRuleItem implements Serializable {
    public String title;
    public int score;
    public String failure_time;
}
