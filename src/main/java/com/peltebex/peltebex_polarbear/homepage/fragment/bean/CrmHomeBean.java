/*
 * Response wrapper that carries the home-page payload in its data field.
 */
package com.peltebex.peltebex_polarbear.homepage.fragment.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CrmHomeBean extends BaseHaloBean {
    public CrmHomeData data;
}
