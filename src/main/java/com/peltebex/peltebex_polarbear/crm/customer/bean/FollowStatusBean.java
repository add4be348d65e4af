/*
 * Carries a page of follow-up records in a nested data object: a total count, the FollowStatusItem
 * list and the FollowFilterItem users available for filtering.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class FollowStatusBean extends BaseHaloBean {
    public FollowStatusData data;

    public class FollowStatusData implements Serializable {
        public int total;
        public List<FollowStatusItem> list;
        public List<FollowFilterItem> follow_user;
    }
}
