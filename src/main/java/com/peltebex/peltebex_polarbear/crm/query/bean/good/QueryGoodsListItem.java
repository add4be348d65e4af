/*
 * Goods list row; GoodsListBinder shows price, and falls back to sell_price when price is empty.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import java.io.Serializable;

public class QueryGoodsListItem implements Serializable {
	public String id;
	public String title;
	public String cover;
	public String price;
	public String sell_price;
}
