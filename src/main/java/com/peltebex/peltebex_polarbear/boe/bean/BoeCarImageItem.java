package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

/**
 * One car image. width and height are ints, unlike the string sizes in other image beans.
 */
public class BoeCarImageItem implements Serializable {
    // 车辆ID
    public String car_id;
    // 车辆图片ID
    public String id;
    // 车辆颜色
    public String color;
    // mmp色号编码
    public String min_colour;
    // 影像机色号
    public String big_colour;
    // 车辆名称
    public String title;
    // 车辆图片地址
    public String src;
    // 服务类型(跑车：sport, 老爷车：classics), 车辆唯一标识。
    public String service_type;
    // 车辆图片透明度处理之后宽度
    public int width;
    // 车辆图片透明度处理之后高度
    public int height;
}
