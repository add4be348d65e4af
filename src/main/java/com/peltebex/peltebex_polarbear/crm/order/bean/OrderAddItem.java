/*
 * Serializable entry with a type, a title, a show-title flag and its order id.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import java.io.Serializable;

/**
 * 没有添加数据也要显示的项目（例如：婚礼百货和饰品）
 */

public class OrderAddItem implements Serializable {
    public String type;
    public String title;
    public boolean is_show_title;
    public String order_id;
}
