/*
 * Serializable holder for one tag string, with no other fields or methods.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import java.io.Serializable;

public class TagItem implements Serializable {
	public String tag;
}
