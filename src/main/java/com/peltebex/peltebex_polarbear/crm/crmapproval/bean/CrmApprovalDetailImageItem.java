/*
 * Holds one detail item under its own class, so a list keyed by class can tell image rows apart
 * from the other wrappers.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class CrmApprovalDetailImageItem implements Serializable {

    public CrmApprovalDetailItem bean;

    public CrmApprovalDetailImageItem(CrmApprovalDetailItem bean) {
        this.bean = bean;
    }
}
