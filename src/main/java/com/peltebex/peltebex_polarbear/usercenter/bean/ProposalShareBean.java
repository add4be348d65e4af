/*
 * Serializable share details for a proposal: icon, title and description.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import java.io.Serializable;

public class ProposalShareBean implements Serializable {
    public String icon;
    public String title;
    public String desc;
}
