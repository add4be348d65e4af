/*
 * One home grid entry. count starts at 0, and the grid binder hides the badge for 0.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class CrmApprovalHomeItem implements Serializable {
    public String name;
    public String cover;
    public String type;
    public int count = 0;
}
