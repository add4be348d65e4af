/*
 * Serializable history entry; cate is an int and the other four fields are strings.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean;

import java.io.Serializable;

public class QueryHistoryItem implements Serializable {
    public String id;
    public String title;
    public String type;
    public int cate;
    public String cover;
}
