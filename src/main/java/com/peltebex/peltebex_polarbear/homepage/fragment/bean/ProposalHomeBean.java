/*
 * Response wrapper carrying the proposal list payload in its data field.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 方案实体类
 */

public class ProposalHomeBean extends BaseHaloBean {
    public ProposalHomeData data;
}
