/*
 * Serializable forwarding user with an int id, a username and two avatar fields.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class ForwardBean implements Serializable {
    public int id;
    public String username;
    public String avatar;
    public String avatar_url;
}
