/*
 * Adds to BaseHaloBean a data field holding the PurchaseHomeItem list directly, with no wrapping
 * data class.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class PurchaseHomeBean extends BaseHaloBean {
    public List<PurchaseHomeItem> data;
}
