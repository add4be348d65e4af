/*
 * A page of approval list rows, plus a total count held as an int.
 */
package com.peltebex.peltebex_polarbear.crm.crmapproval.bean;

import java.io.Serializable;
import java.util.List;

public class CrmApprovalListData implements Serializable {

    public List<CrmApprovalListItem> list;
    public int total;
}
