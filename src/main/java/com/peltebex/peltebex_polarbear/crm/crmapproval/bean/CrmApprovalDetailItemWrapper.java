/*
 * A holder for one detail item that does not implement Serializable. The no-argument constructor
 * leaves bean null.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

public class CrmApprovalDetailItemWrapper {
    public CrmApprovalDetailItem bean;

    public CrmApprovalDetailItemWrapper(CrmApprovalDetailItem bean) {
        this.bean = bean;
    }

    public CrmApprovalDetailItemWrapper() {
    }

}
