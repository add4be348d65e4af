/*
 * Describes one customer order: type and status codes with their titles, hotel, banquet date,
 * goods title, payment data and a linked AdditionOrder.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.peltebex_polarbear.crm.order.bean.AdditionOrder;

import java.io.Serializable;

public class CustomerOrderItem implements Serializable {
    public String id;
    public String type;
    public String type_title;
    public String status;
    public String status_title;
    public String remark;
    public String hotel_name;
    public PayData pay;
    public AdditionOrder addition_order;
    public String from_type;
    public String banquet_date;
    public String goods_title;

    /**
     * Non-static inner class. Amount and step are strings, so arithmetic on them needs parsing
     * first.
     */
    public class PayData implements Serializable {
        public String amount;
        public String step;
    }

    public String moment;
    /**
     * is_owner is an int here but a String in ServiceTypeItem and CustomerDetailData.
     */
    public int is_owner;
}
