/*
 * Adds to BaseHaloBean a data field holding the CraftsmenListData payload.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CraftsmenListBean extends BaseHaloBean {
    public CraftsmenListData data;
}
