/*
 * Serializable holder for an account's identity, contact, job and avatar fields, all kept as
 * strings.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class AccountBean implements Serializable {
    public String id;
    public String username;
    public String phone;
    public String position;
    public String company;
    public String avatar_url;
    public String avatar;
}
