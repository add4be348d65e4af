/*
 * Response wrapper that adds one QueryGoodsListData page, in data, to BaseHaloBean.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import com.peltebex.hlokhttp.BaseHaloBean;

public class QueryGoodsListBean extends BaseHaloBean {
	
	public QueryGoodsListData data;
	
}
