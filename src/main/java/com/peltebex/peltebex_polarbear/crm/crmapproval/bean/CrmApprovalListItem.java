/*
 * One approval list row. status sets the label's color, and for status "0" the name from approver
 * replaces status_title.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class CrmApprovalListItem implements Serializable {

    public String id;
    public String type;
    public String title;
    public String status;
    public String status_title;
    public String created_at;
    public String completed_at;
    public String approver_user_id;
    public String subtitle;
    public DingUserBean approver;
}
