/*
 * Pairs two CrmApprovalDetailItem entries, a top one and a bottom one, into one Serializable item.
 */
package com.peltebex.peltebex_polarbear.crm.purchase.bean;

import com.peltebex.peltebex_polarbear.crm.crmapproval.bean.CrmApprovalDetailItem;

import java.io.Serializable;

public class HotelMenuContentItem implements Serializable {
    public CrmApprovalDetailItem item_top;
    public CrmApprovalDetailItem item_bottom;

    /**
     * Stores both references as given with no null check, so a null argument leaves that side null
     * for readers to handle.
     */
    public HotelMenuContentItem(CrmApprovalDetailItem item_top, CrmApprovalDetailItem item_bottom) {
        this.item_top = item_top;
        this.item_bottom = item_bottom;
    }
}
