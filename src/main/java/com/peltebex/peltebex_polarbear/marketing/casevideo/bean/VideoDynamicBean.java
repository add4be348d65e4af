/*
 * Response bean whose data is a VideoDynamicBeanData page of video posts.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class VideoDynamicBean extends BaseHaloBean {
    public VideoDynamicBeanData data;
}
