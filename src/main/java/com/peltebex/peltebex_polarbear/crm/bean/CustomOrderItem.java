/*
 * Order entry attached to a customer, holding the payment level and type plus their display texts.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import java.io.Serializable;

public class CustomOrderItem  implements Serializable{
    public String id;
    public String customer_id;
    public String pay_level;//付款等级
    public String type; //酒店类型
    public String type_title;//酒店类型文本
    public String level_title;//付款等级
}
