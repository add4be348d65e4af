/*
 * Response bean whose data carries a single status string for a video edit.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class EditVideoStatusBean extends BaseHaloBean {

    public EditVideoStatusBeanData data;

    public class EditVideoStatusBeanData implements Serializable {
        public String status;
    }
}
