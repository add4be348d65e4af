/*
 * A plain heading for a receipt section. The constructor stores the given name as title.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

public class CrmApprovalReceiptTitleItem {

    public CrmApprovalReceiptTitleItem(String name) {
        this.title = name;
    }

    public String title;
}
