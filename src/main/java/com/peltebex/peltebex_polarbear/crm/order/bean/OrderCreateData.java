/*
 * Serializable payload holding only an id string.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

public class OrderCreateData implements Serializable {
    public String id;
}
