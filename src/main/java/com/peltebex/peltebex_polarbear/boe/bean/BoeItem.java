package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * type is a String, so its codes compare as text, e.g. "6" for wedding cars. The prices are
 * strings too.
 */
public class BoeItem implements Serializable {
    public String id;
    // 图片
    public String cover;
    // 套系id
    public String cate_id;
    // 套系标题
    public String title;
    // 套系简短介绍
    public String subtitle;
    // 0 车型 1 真实婚礼场景 2 证婚人 3 伴娘造型 4 主持人 5四大金刚 6婚车 7物料 8流程 9boe首页婚礼现场详情 10定制服务详情 11车队公里数加价接口 12车辆costume
    public String type;
    // 超出50公里后的加价金额
    public String overkm_price;
    // 数据类型,0应该是本域名下的数据,1是下面的布置的数据显示方式
    public int is_local;
    // 超出1小时后的加价金额
    public String overtime_price;
    // 车辆图片列表
    public List<BoeCarImageItem> list;
}
