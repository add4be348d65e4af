/*
 * Serializable title entry with a name, an id and a has_new flag string.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import java.io.Serializable;

public class CaseTitleBeanDataItem implements Serializable {
    public String name;
    public String id;
    public String has_new;
}
