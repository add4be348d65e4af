/*
 * A detail row that can hold further base items as its child rows in item.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.util.List;

//审批详情item
public class CrmApprovalDetailItem extends CrmApprovalDetailBaseItem {

    public List<CrmApprovalDetailBaseItem> item;
}
