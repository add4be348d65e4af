/*
 * Adds to BaseHaloBean a data field holding one CarMyDetailData record.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CarMyDetailBean extends BaseHaloBean {
    public CarMyDetailData data;
}
