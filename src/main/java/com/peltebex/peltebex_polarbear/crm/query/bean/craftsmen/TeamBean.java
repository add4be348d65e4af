/*
 * Serializable team summary with a string id, a name and a description.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

import java.io.Serializable;

public class TeamBean implements Serializable {
	
	public String id;
	public String name;
	public String desc;
}
