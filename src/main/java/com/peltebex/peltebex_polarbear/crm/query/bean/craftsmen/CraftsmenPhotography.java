/*
 * Extends CraftsmenBasic with photo counts held as strings, a service time, a gift name and a
 * nested TeamBean.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

public class CraftsmenPhotography extends CraftsmenBasic {
	public String region_name;
	public String service_time;
	public String photo_num;
	public String fine_photo_num;
	public String gift_name;
	public TeamBean team;
}
