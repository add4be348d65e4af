/*
 * The home screen payload. It holds three separate lists of category entries, grouped as type,
 * order and wineshop.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;
import java.util.List;

public class CrmApprovalHomeData implements Serializable {

    public List<CrmApprovalHomeItem> type;
    public List<CrmApprovalHomeItem> order;
    public List<CrmApprovalHomeItem> wineshop;

}
