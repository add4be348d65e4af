/*
 * Adds to BaseHaloBean a data field holding the CompanyListData payload.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CompanyListBean extends BaseHaloBean {
    public CompanyListData data;
}
