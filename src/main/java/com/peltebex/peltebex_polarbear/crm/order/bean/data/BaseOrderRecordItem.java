package com.peltebex.peltebex_polarbear.crm.order.bean.data;

import java.io.Serializable;

/**
 * 基础数据 二级 不可编辑
 */
public class BaseOrderRecordItem implements Serializable {

    /*基础数据*/
    //记录id
    public String record_id;
    //主键id
    public String id;
    //类型
    public String type;
    //标题
    public String title;
    //封面
    public String cover;
    //售卖价
    public String price;
    //数量
    public String num;
    //售卖总价
    public String amount;
    //利润
    public String profit_amount;
    //采购id
    public String purchase_id;
    //订单id
    public String order_id;
    //分类名称
    public String cate_title;

    //添加时间
    public String created_at;
    //更新时间
    public String updated_at;

    //前端model 是否显示
    public boolean is_show = true;
}
