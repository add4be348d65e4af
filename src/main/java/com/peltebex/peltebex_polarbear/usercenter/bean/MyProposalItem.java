/*
 * One proposal as MyProposalAdapter reads it: names, cover, addresses, dates, view count and share
 * data.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import java.io.Serializable;

public class MyProposalItem implements Serializable{
    public String id;
    public String cover;
    public String feast_address;
    public String preview_url;
    public String wedding_time;
    public String template_title;
    public String groom_name;
    public String bride_name;
    public String address_detail;
    public String wedding_address;
    public String expire_time;
    public String expire_title;
    /**
     * A value of 1 marks the item expired in MyProposalAdapter; any other value is shown as
     * active.
     */
    public int is_expire;
    public int view;
    public ProposalShareBean share;
}
