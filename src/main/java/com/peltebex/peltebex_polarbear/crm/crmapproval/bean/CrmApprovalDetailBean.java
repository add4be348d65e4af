/*
 * The response wrapper whose data field holds the approval detail payload.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CrmApprovalDetailBean extends BaseHaloBean {

    public CrmApprovalDetailData data;
}
