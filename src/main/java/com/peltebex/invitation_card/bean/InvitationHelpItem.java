package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * A help article: its title and the page it opens.
 */
public class InvitationHelpItem implements Serializable {
    public String id;
    public String name;
    public String url;
    public boolean isLast;
}
