/*
 * Wraps assigned, unassigned and failed follow-up counts, all kept as strings.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class FollowNumberBean extends BaseHaloBean {
    public FollowNumberData data;

    /**
     * As a non-static inner class, each instance holds a reference to an enclosing
     * FollowNumberBean.
     */
    public class FollowNumberData implements Serializable {
        public String assign_number; //已分配数量
        public String not_assign_number; //未分配数量
        public String follow_fail_number; //跟进失败数量
    }
}
