/*
 * Response wrapper whose data field holds the year-grouped date list.
 */
package com.peltebex.peltebex_polarbear.crm.income.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class IncomeDateListBean extends BaseHaloBean {
    public IncomeDateListData data;
}
