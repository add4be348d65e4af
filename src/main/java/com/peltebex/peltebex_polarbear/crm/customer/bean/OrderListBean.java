/*
 * Carries a page of customer orders under data: a total count and the CustomerOrderItem list.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseHaloBean {
    public OrderListData data;

    public class OrderListData implements Serializable {
        public int total;
        public List<CustomerOrderItem> list;
    }
}
