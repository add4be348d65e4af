/*
 * Adds to BaseHaloBean a data field holding the CarListData payload.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CarListBean extends BaseHaloBean {
    public CarListData data;
}
