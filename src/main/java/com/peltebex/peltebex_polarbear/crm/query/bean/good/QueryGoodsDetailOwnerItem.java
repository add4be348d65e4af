/*
 * Wraps one OwnerBean in a distinct item type for OwnerBinder, storing the reference it is given.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import java.io.Serializable;

public class QueryGoodsDetailOwnerItem implements Serializable {
	public QueryGoodsDetailData.OwnerBean bean;
	
	public QueryGoodsDetailOwnerItem(QueryGoodsDetailData.OwnerBean item) {
		bean = item;
	}
	
}
