package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The counts of new blessings and replies.
 */
public class InvitationGuestWithNewsBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public String num;
    }
}
