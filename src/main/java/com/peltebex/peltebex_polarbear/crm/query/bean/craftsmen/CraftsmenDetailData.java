/*
 * Serializable flat detail record that declares every field of CraftsmenMakeUp, CraftsmenMaster,
 * CraftsmenPhotography and CraftsmenCamera, except the inherited cate, so one type can hold the
 * detail of any of them. It also adds fields none of those declare, such as creator, merchant,
 * location codes, market price, views and the share and purchase data. Fields for the other
 * categories stay at null or zero until they are assigned.
 */
package com.peltebex.peltebex_polarbear.crm.query.bean.craftsmen;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;
import com.peltebex.peltebex_polarbear.crm.query.bean.OwnerShipItem;

import java.io.Serializable;
import java.util.List;

public class CraftsmenDetailData implements Serializable {
	
	public int id;
	public int created_by;
	public int created_by_user;
	public int merchant_id;
	public int recommend;
	public int city;
	public int province;
	public String region_name;
	public int region_code;
	public int price;
	public int market_price;
	public String cover;
	public String name;
	public String gift_name;
	public String personal_tag;
	public int level;
	public String mv_time;
	public String record_time;
	public String rebroadcast;
	public String quick_cut;
	public String aerial_photo;
	public String rocker_arm;
	public String photo_num;
	public String fine_photo_num;
	public String phone;
	public String contact_name;
	public String desc;
	public String content;
	public int sort;
	public int supply_price;
	public String remark;
	public int status;
	public int overtime_price;
	public int exotic_price;
	public String makeup;
	public String bridesmaid_makeup;
	public String bride_makeup;
	public String mom_makeup;
	public String language;
	public String age;
	public String locale_supervisor;
	public String music_supervisor;
	public String level_name;
	public String level_limit;
	public String service_type;
	public int height;
	public int weight;
	public String service_time;
	/**
	 * team_id sits beside the team object below; no code in this class keeps the two consistent.
	 */
	public int team_id;
	public int views;
	public int sales_volume;
	public String updated_at;
	public String created_at;
	public int ownership;
	public int month_sales_volume;
	/**
	 * avg_amount is a float here, while CarDetailData declares the same name as an int.
	 */
	public float avg_amount;
	public TeamBean team;
	public ShareData share;
	public OwnerShipItem my_purchase;
	public List<OwnerShipItem> purchase;
}
