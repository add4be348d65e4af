/*
 * One step in the approval process. It records who handled the step, at which level, its status
 * code and title, the remark and its timestamps, all kept as strings as the response sends them.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;

public class CrmApprovalDetailProcessItem implements Serializable {

    public String id;
    public String approval_form_id;
    public String dingtalk_user_id;
    public String user_name;
    public String level;
    public String status;
    public String status_title;
    public String remark;
    public String created_at;
    public String updated_at;
    public String deal_at;
    public String type;
}
