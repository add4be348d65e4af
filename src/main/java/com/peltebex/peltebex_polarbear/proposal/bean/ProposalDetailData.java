/*
 * Serializable detail record for one proposal. Its fields are strings except view, which is an
 * int, and share, which nests a ProposalShareBean.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import com.peltebex.peltebex_polarbear.usercenter.bean.ProposalShareBean;

import java.io.Serializable;

public class ProposalDetailData implements Serializable {

    public String id;
    public String cover;
    public String template_title;
    public String bride_name;
    public String groom_name;
    public String feast_address;
    public String wedding_address;
    public String preview_url;
    public String wedding_time;
    public ProposalShareBean share;
    public String address_detail;
    public int view;
}
