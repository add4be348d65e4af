/*
 * Plain serializable item: pagetype defaults to "team", and every other field defaults to null or
 * zero.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class CateTypeItem implements Serializable {
    public String id;
    public String name;
    public String type;
    public String cover;
    public String count;
    public int cate;
    public String pagetype = "team";
}
