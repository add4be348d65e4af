/*
 * Response bean whose data holds the video cover image address plus a width and height, both
 * delivered as strings rather than numbers.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class EditVideoBean extends BaseHaloBean {
    public EditVideoBeanData data;

    public class EditVideoBeanData implements Serializable {
        public String img; //视频封面
        public String width;
        public String height;
    }

}
