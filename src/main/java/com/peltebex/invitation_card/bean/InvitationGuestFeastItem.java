/*
 * One attendance reply: guest name, creation time, number and read flag, all strings.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * A guest's attendance reply.
 */
public class InvitationGuestFeastItem implements Serializable {
    public String id;
    public String name;
    public String created_at;
    public String number;
    public String is_read;
}
