/*
 * Extends CraftsmenBasic with makeup-service texts for several roles, an int level with its name
 * and limit, a personal tag and a language.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

public class CraftsmenMakeUp extends CraftsmenBasic {
	
	public String region_name;
	public String service_time;
	public String makeup;
	public String bridesmaid_makeup;
	public String bride_makeup;
	public String mom_makeup;
	public int level;
	public String level_name;
	public String level_limit;
	public String personal_tag;
	public String language;
}
