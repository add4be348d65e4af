/*
 * Wraps one BankBean in a distinct item type that SaleBinder casts to and renders.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import java.io.Serializable;

public class QueryGoodsDetailSaleItem implements Serializable {
	public QueryGoodsDetailData.BankBean bean;
	
	public QueryGoodsDetailSaleItem(QueryGoodsDetailData.BankBean item) {
		bean = item;
	}
	
}
