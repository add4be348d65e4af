/*
 * Process list entry: cover, titles, type code, description lines, service types and, for car
 * entries, groups of cars with their color codes and image sizes.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚礼流程列表项
 */
public class WeddingBanquetItem implements Serializable {
    // 图片
    public String cover;
    // 套系id
    public String cate_id;
    // 套系标题
    public String title;
    // 套系简短介绍
    public String subtitle;
    // 0 车型 1 真实婚礼场景 2 证婚人 3 伴娘造型 4 主持人 5四大金刚 6婚车 7物料 8流程 10 车型
    public String type;
    public String id;
    public List<String> desc;
    public List<ServiceType> list;
    public List<CardItems> items;

    /**
     * Inner, not static, so each ServiceType holds a reference to its WeddingBanquetItem.
     */
    public class ServiceType implements Serializable {
        public String type;
        public String title;
        public String service_type;
    }
    // 次item是婚车时有用
    public class CardItems implements Serializable {
        public List<CardItem> list;
        public String id;
        public String title;
        public String subtitle;
        // 超出50公里后的加价金额
        public String overkm_price;
        // 超出1小时后的加价金额
        public String overtime_price;
        // 1,跑车api 2,老爷车api
        public String type;

        /**
         * Nested two levels deep as inner classes, so a CardItem needs a CardItems instance to
         * exist; width and height are ints here.
         */
        public class CardItem implements Serializable {
            // 车辆ID
            public String car_id;
            // 车辆图片ID
            public String id;
            // mmp色号编码
            public String min_colour;
            // 影像机色号
            public String big_colour;
            // 车辆图片地址
            public String src;
            // 车辆图片透明度处理之后宽度
            public int width;
            // 车辆图片透明度处理之后高度
            public int height;
        }

    }

}
