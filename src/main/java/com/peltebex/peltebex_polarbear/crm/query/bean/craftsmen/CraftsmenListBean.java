/*
 * Response wrapper whose data holds a CraftsmenItem list and an int total; CraftsmenListData is a
 * non-static inner class that needs an enclosing instance.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CraftsmenListBean extends BaseHaloBean {

	public CraftsmenListData data;

	public class CraftsmenListData implements Serializable {
		public List<CraftsmenItem> list;
		public int total;
	}
}
