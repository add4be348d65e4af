/*
 * Response wrapper for one page of help articles; Data pairs a total count with this page's
 * InvitationHelpItem list.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of help articles.
 */
public class InvitationHelpBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public int total;
        public List<InvitationHelpItem> list;
    }
}
