/*
 * Serializable detail record for one goods item. Its scalar values are strings, its image groups
 * are lists of path, width and height beans, and package_list holds the sale versions whose
 * tools_list VersionBinder passes on to QueryGoodsDetailInfoActivityV2. Every nested class is
 * static and Serializable, so the whole tree serializes together.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.good;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class QueryGoodsDetailData implements Serializable {
	public String id;
	public String cate_id;
	public String title;
	public String sub_title;
	public String cover;
	public String price;
	public String sell_price;
	public String original_price;
	public String unity;
	public String content;
	public String brief_price;
	public String luxury_price;
	public String views;
	public String thumbnails;
	public String grade;
	public String avg_price;
	public String total_sales;
	public String month_sales_volume;
	public String version;
	public List<String> tags;
	public List<DesignBean> design;
	public List<ElementBean> element;
	public List<BriefElementBean> brief_element;
	public List<LuxuryElementBean> luxury_element;
	public List<CeilingBean> ceiling;
	public List<BankBean> package_list;
	public List<OwnerBean> planner;
	public ShareData share;
	
	/**
	 * DesignBean, ElementBean, BriefElementBean and LuxuryElementBean declare the same three
	 * string fields but are separate types, so a list of one cannot be assigned to a field of
	 * another.
	 */
	public static class DesignBean implements Serializable {
		public String path;
		public String width;
		public String height;
	}
	
	public static class ElementBean implements Serializable {
		public String path;
		public String width;
		public String height;
	}
	
	public static class BriefElementBean implements Serializable {
		public String path;
		public String width;
		public String height;
	}
	
	public static class LuxuryElementBean implements Serializable {
		public String path;
		public String width;
		public String height;
	}
	
	public static class CeilingBean implements Serializable {
		public String title;
		public String path;
		public String width;
		public String height;
	}
	
	/**
	 * Wrapped by both QueryGoodsDetailSaleItem and QueryGoodsDetailVersionItem; its figures are
	 * strings that those binders put into row text as they are.
	 */
	public static class BankBean implements Serializable {
		public String id;
		public String title;
		public String price;
		public String sales_volume;
		public String month_sales_volume;
		public String avg_amount;
		public List<ElementBeanX> tools_list;
		
		public static class ElementBeanX implements Serializable {
			public String id;
			public String title;
			public String path;
			/**
			 * Unlike the string sizes of the image beans above, these sizes are ints, and
			 * ToolElementBinder passes them straight to ImageSizeUtil.getScaledHeight.
			 */
			public int width;
			public int height;
			public List<Children> children;
			public boolean selected = false;
			
			public static class Children implements Serializable {
				public String title;
				public boolean is_last = false;
				public String cover;
				public String spec;
				public String pid;
			}
		}
	}
	
	public static class OwnerBean implements Serializable {
		public String label;
		public String name;
	}
	
}
