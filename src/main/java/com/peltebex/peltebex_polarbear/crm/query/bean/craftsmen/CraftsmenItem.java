/*
 * List-row form of a craftsman in which every field, including id and price, is a String.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

import java.io.Serializable;

public class CraftsmenItem implements Serializable {
	public String id;
	public String title;
	public String sub_title;
	public String cover;
	public String price;
	public String tag;
	public String type;
}
