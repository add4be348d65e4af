/*
 * Wraps one BankBean for VersionBinder; it has the same field as QueryGoodsDetailSaleItem but is a
 * separate type, so each binds differently.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import java.io.Serializable;

public class QueryGoodsDetailVersionItem implements Serializable {
	public QueryGoodsDetailData.BankBean bean;
	
	public QueryGoodsDetailVersionItem(QueryGoodsDetailData.BankBean item) {
		bean = item;
	}
	
}
