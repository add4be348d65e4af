/*
 * Response wrapper that adds one CarDetailData payload, in data, to what BaseHaloBean carries.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.car;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CarDetailBean extends BaseHaloBean {
	public CarDetailData data;
}
