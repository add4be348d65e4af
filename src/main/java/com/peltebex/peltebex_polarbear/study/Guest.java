/*
 * Serializable record of a guest's profile, kept as public string fields with no behaviour.
 */
package com.peltebex.peltebex_polarbear.study;

import java.io.Serializable;

public class Guest implements Serializable {
    public String id;
    public String avatar_url;
    public String position;
    public String title;
    public String content;
}
