/*
 * Serializable base record of the fields that CraftsmenCamera, CraftsmenMakeUp, CraftsmenMaster
 * and CraftsmenPhotography inherit: identity, contact details, int price variants and a remark.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

import java.io.Serializable;

public class CraftsmenBasic implements Serializable {
	public int id;
	public String cover;
	public String name;
	public String desc;
	public int cate;
	public int price;
	public String phone;
	public int exotic_price;
	public int overtime_price;
	public int supply_price;
	public String remark;
	public String contact_name;
}
