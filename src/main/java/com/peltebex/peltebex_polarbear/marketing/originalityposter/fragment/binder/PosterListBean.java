/*
 * Response wrapper; PosterListFragment reads its data field for one page.
 */
package com.peltebex.peltebex_polarbear.marketing.originalityposter.fragment.binder;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 海报列表
 */
public class PosterListBean extends BaseHaloBean {
	public PosterListBeanData data;
}
