/*
 * Proposal result fields; share's type is also Serializable, so the whole object can be
 * serialized.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import java.io.Serializable;

public class MakeProposalData implements Serializable {
    public String id;
    public ProposalShareBean share;
    public String preview_url;
    public String title;
}
