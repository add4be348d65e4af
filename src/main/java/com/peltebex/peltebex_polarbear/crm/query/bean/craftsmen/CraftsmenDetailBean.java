/*
 * Response wrapper that adds one CraftsmenDetailData payload, in data, to what BaseHaloBean
 * carries.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CraftsmenDetailBean extends BaseHaloBean {
	public CraftsmenDetailData data;
}
