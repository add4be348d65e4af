/*
 * Response wrapper whose data holds a CarItem list and an int total; CarListData is a non-static
 * inner class, so creating one needs an enclosing CarListBean.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.car;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class CarListBean extends BaseHaloBean {
	
	public CarListData data;
	
	public class CarListData implements Serializable {
		public List<CarItem> list;
		public int total;
	}
}
