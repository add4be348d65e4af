/*
 * Adds to CraftsmenBasic text fields for video service options, a gift name and a nested TeamBean,
 * and inherits Serializable through its base class.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

public class CraftsmenCamera extends CraftsmenBasic {
	public String region_name;
	public String service_time;
	public String mv_time;
	public String record_time;
	public String rebroadcast;
	public String quick_cut;
	public String aerial_photo;
	public String rocker_arm;
	public String gift_name;
	public TeamBean team;
}
