/*
 * Response wrapper that adds one QueryGoodsDetailData record, in data, to BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import com.peltebex.hlokhttp.BaseHaloBean;

public class QureyGoodsDetailBean extends BaseHaloBean {
	
	public QueryGoodsDetailData data;
}
