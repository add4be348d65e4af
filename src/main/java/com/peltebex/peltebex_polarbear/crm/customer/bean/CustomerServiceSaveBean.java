/*
 * Holds a meeting location and a remark as strings on a BaseHaloBean subtype.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CustomerServiceSaveBean extends BaseHaloBean {
    //约见地点
    public String input_location;
    //备注
    public String input_remark;
}
