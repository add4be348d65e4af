/*
 * Holds an id, a cover and a name that starts as a fixed non-empty string.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import java.io.Serializable;

public class CustomerPayItem implements Serializable {
    public String id;
    public String name = "测试";
    public String cover;
}
