/*
 * A total count plus the MyProposalItem list that MyProposalAdapter shows.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyProposalData implements Serializable {
    public int total;
    public List<MyProposalItem> list;
}
