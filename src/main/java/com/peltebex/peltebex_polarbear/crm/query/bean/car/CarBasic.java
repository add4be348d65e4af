/*
 * Serializable holder of a car offer's core fields: text descriptions, a cover image and three
 * integer prices. It has only public fields and no methods, so code reads and writes the fields
 * directly.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.car;

import java.io.Serializable;

public class CarBasic implements Serializable {
	public int id;
	public String title;
	public String desc;
	public String cost_include;
	public String cost_exclude;
	public String km;
	public String hour;
	public String give;
	public String cover;
	public int price;
	public int overkm_price;
	public int overtime_price;
	public String remark;
}
