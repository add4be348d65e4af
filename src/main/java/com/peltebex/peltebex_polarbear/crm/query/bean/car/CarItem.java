/*
 * List-row form of a car offer in which id and both prices are strings, unlike CarBasic.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.car;

import java.io.Serializable;

public class CarItem implements Serializable {
	
	public String id;
	public String title;
	public String price;
	public String supply_price;
	public String cover;
}
