/*
 * One home entry with a name, type, cate and cover, all Strings.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import java.io.Serializable;

public class PurchaseHomeItem implements Serializable {
    public String name;
    public String type;
    public String cate;
    public String cover;
}
