/*
 * Serializable record of one video entry as plain public fields, mostly strings, plus an embedded
 * Guest and a list of ChargeStandard entries.
 */
package com.peltebex.peltebex_polarbear.study;

import java.io.Serializable;
import java.util.List;

public class VideoData implements Serializable {
    public String id;
    public String title;
    public String cover_url;
    public String big_cover_url;
    public String type;
    public String course_title;
    public String category;
    public String times;
    public String views;
    public String score;
    public boolean isLast;
    public String guests_id;
    public String has_video;
    public String cate_title;
    public Guest guests;
    public List<ChargeStandard> standard;

    /**
     * Declared as an inner, non-static class, so each ChargeStandard instance is tied to an
     * enclosing VideoData instance.
     */
    public class ChargeStandard implements Serializable {
        public String id;
        public String title;
        public String note;
        public String price;
    }


}
