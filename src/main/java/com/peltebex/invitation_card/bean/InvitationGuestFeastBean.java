/*
 * Response wrapper for one page of attendance replies; Data pairs a total count with this page's
 * InvitationGuestFeastItem list.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of the guests' attendance replies.
 */
public class InvitationGuestFeastBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public int total;
        public List<InvitationGuestFeastItem> list;
    }
}
