/*
 * Carries the list of FollowAddItem status options as its data field.
 */
package com.peltebex.peltebex_polarbear.crm.customer.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class FollowAddStatusBean extends BaseHaloBean {
    public List<FollowAddItem> data;
}
