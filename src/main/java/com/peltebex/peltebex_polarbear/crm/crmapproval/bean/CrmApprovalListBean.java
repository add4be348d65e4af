/*
 * The response wrapper whose data field holds one page of approval rows.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CrmApprovalListBean extends BaseHaloBean {

    public CrmApprovalListData data;

}
