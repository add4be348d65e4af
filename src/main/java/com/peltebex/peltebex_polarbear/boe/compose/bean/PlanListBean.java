/*
 * Wraps a plan-list response whose data carries a total count and a list of PlanItemData entries,
 * each flagged for its column.
 */
package com.peltebex.peltebex_polarbear.boe.compose.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class PlanListBean extends BaseHaloBean {

    public PlanListData data;

    public class PlanListData implements Serializable{
        public int total;
        public List<PlanItemData> list;
    }
}
