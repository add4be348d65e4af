/*
 * Extends CraftsmenBasic with region, language, age, two supervisor texts, level fields and a
 * personal tag; level is the only int it adds.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

public class CraftsmenMaster extends CraftsmenBasic {
	public String region_name;
	public String language;
	public String age;
	public String locale_supervisor;
	public String music_supervisor;
	public String level_name;
	public String level_limit;
	public String personal_tag;
	public int level;
}
