/*
 * Holds one base item under its own class, so a list keyed by class can tell it apart from the
 * other wrappers.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class CrmApprovalDetailInfoChildItem implements Serializable {

    public CrmApprovalDetailBaseItem bean;

    public CrmApprovalDetailInfoChildItem(CrmApprovalDetailBaseItem bean) {
        this.bean = bean;
    }
}
