/*
 * One page of the QueryGoodsListItem rows that GoodsListBinder renders, plus an int total.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import java.io.Serializable;
import java.util.List;

public class QueryGoodsListData implements Serializable {
	public List<QueryGoodsListItem> list;
	public int total;
	
}
