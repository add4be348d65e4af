/*
 * One customer row in the customer list, with its status and type and their display texts, visit
 * and follow times, salespeople and creator, and the customer's orders as CustomOrderItem entries.
 * Most values are kept as strings, while is_follow and is_sticky are ints.
 */
package com.peltebex.peltebex_polarbear.crm.bean;

import java.io.Serializable;
import java.util.List;

public class CustomListItem implements Serializable {
    public String id;
    public String customer_id;
    public String customer_service_id;
    public String name;
    public String phone;
    public String closable;//是否可以关闭客户
    public String allocatable;
    public String status;//客户状态
    public String status_title; //客户状态文本
    public String accept_time; //客户接受时间
    public String type;//客户类型
    public String type_title; //客户类型文本
    public String follows;
    public String reserve_time;//预约到店时间
    public String to_shop_time;//到店时间
    public String next_follow_at;
    public String face_sale_name;
    public String net_sale_name;//网销名字
    public String create_user;//录入人
    public List<CustomOrderItem> order;
    public int is_follow;
    public int is_sticky;
}
