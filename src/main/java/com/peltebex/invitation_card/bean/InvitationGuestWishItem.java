/*
 * One blessing: guest name, time and message, plus read and reply flags and the reply text, all
 * strings.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * A guest's blessing.
 */
public class InvitationGuestWishItem implements Serializable {
    public String id;
    public String name;
    public String created_at;
    public String message;
    public String is_read;
    public String if_reply;
    public String reply_content;
}
