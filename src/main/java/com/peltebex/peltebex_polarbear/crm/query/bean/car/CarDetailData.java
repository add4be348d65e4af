/*
 * Serializable detail record for one car offer. It holds descriptive text, sales counts, list and
 * supply prices as ints, ownership and supplier lists, and attached images. Its nested AttachBean
 * also implements Serializable, so Java serialization can write the attachment list along with the
 * record.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.car;

import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipItem;
import com.peltebex.peltebex_polarbear.crm.query.bean.SupplyItem;

import java.io.Serializable;
import java.util.List;

public class CarDetailData implements Serializable {
	public int id;
	public int is_package;
	public String title;
	public String cover;
	public String brand;
	public String compact_num;
	public String seat;
	public int month_sales_volume;
	public int sales_volume;
	public int avg_amount;
	public int price;
	public int old_price;
	public String desc;
	public String cost_include;
	public String cost_exclude;
	public String km;
	public String hour;
	public String give;
	public String remark;
	public int overkm_price;
	public int overtime_price;
	public int supply_price;
	public int supply_overkm_price;
	public int supply_overtime_price;
	public int sale_num;
	public String colour;
	
	/**
	 * my_purchase holds a single OwnerShipItem, while purchase holds a list of the same type.
	 */
	public OwnerShipItem my_purchase;
	public List<OwnerShipItem> purchase;
	public List<SupplyItem> supplier;
	public List<AttachBean> attach;
	
	public int status;
	public int sort;
	public String updated_at;
	
	/**
	 * Static nested class, so it can be created and serialized without an enclosing CarDetailData
	 * instance; its sizes are ints.
	 */
	public static class AttachBean implements Serializable{
		public int id;
		public int car_id;
		public String src;
		public String src_url;
		public String min_colour;
		public String big_colour;
		public int width;
		public int height;
	}
}
