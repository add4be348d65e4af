/*
 * Serializable record holding six string values: icon, path, title, url, user_name and desc.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;

public class PersonMiniApp implements Serializable {
    public String icon;
    public String path;
    public String title;
    public String url;
    public String user_name;
    public String desc;
}
