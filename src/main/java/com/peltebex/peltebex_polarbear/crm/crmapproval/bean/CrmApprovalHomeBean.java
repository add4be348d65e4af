/*
 * The response wrapper whose data field holds the home screen's category lists.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CrmApprovalHomeBean extends BaseHaloBean {

    public CrmApprovalHomeData data;
}
