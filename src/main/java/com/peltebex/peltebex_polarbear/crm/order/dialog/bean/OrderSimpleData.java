/*
 * Carries the list of OrderSimpleItem entries; it is Serializable so it can travel in an Intent or
 * Bundle.
 */
package com.peltebex.peltebex_polarbear.crm.order.dialog.bean;

import java.io.Serializable;
import java.util.List;

public class OrderSimpleData implements Serializable {
    public List<OrderSimpleItem> list;

}
