package com.peltebex.invitation_card.bean;

import java.io.Serializable;

/**
 * What every card and template has.
 */
public class BaseCardBean implements Serializable {
    public String id;
    public String title;
    public String cover;
}
