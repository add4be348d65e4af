/*
 * Plan detail response: PlanDetailData adds bank items, the planner, proposal text, scene images,
 * other picks and background covers to the fields of PlanItemData.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.peltebex_polarbear.boe.compose.bean.PlanItemData;
import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * boe套系详情
 */
public class PlanDetailBean extends BaseHaloBean {

    public PlanDetailData data;


    public static class PlanDetailData extends PlanItemData {
        public List<BankItem> bank;
        // 策划师
        public PlanPlanner planner;
        /**
         * planner_id is kept beside the planner object; nothing here keeps the two in step.
         */
        public String planner_id;
        // 方案说明
        public String proposal;
        // 场景图片
        public ArrayList<RealSeanImage> real_scene_images;
        //场景其他推荐
        public ArrayList<RealSeanOther> other;
        public String boe_background;
        public String boe_background_cover;
        public String next_id;
        public String boe_desc;

    }

    public static class RealSeanImage implements Serializable {
        public String path;
        public String width;
        public String height;
        /**
         * Defaults to false, so an entry reads as a picture unless is_video is set true.
         */
        public boolean is_video=false;
    }

    /**
     * Other recommended entry with its own id, title, cover and src.
     */
    public static class RealSeanOther implements Serializable {
        public String id;
        public String src;
        public String title;
        public String cover;
    }

    public static class PlanPlanner implements Serializable{
        public String id;
        public String avatar;
        public String name;
        public String level;
        public String introduction;
    }
}
