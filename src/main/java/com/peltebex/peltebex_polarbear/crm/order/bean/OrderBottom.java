/*
 * Serializable bottom-of-page summary: creation time, order id and number, log count, integer
 * amount and name.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

/**
 * 底部数据
 */

public class OrderBottom implements Serializable {
    public String created_at;
    public String order_id;
    public String order_no;
    public int log_num;
    public int order_amount;
    public String name;
}
