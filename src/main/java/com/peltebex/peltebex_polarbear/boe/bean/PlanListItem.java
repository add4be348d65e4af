/*
 * Package entry with a pivot of hotel and goods ids.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import java.io.Serializable;

/**
 * boe方案列表数据
 */
public class PlanListItem implements Serializable {

    public String id;
    public String title;
    // 套系图片
    public String boe_small_cover;
    public PivotData pivot;

    /**
     * Not static, so each PivotData holds a reference to a PlanListItem and needs one in order to
     * be created.
     */
    public class PivotData implements Serializable {
        public String hotel_id;
        public String goods_id;
    }
}
