/*
 * Adds to BaseHaloBean a data field holding one CraftsmenMyDetailData record.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CraftsmenMyDetailBean extends BaseHaloBean {
    public CraftsmenMyDetailData data;
}
