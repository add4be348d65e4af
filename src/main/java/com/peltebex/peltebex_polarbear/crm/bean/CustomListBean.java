/*
 * Response wrapper whose data field holds the customer list payload.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 客户列表
 */

public class CustomListBean extends BaseHaloBean {
    public CustomListData data;
}
