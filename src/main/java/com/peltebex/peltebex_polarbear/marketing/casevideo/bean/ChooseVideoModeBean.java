/*
 * Response bean whose data carries a sel string alongside the list of ChooseVideoModeItem entries
 * that ChooseVideoModeAdapter displays.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class ChooseVideoModeBean extends BaseHaloBean {
    public ChooseVideoModeBeanData data;

    public class ChooseVideoModeBeanData implements Serializable {
        public String sel;
        public List<ChooseVideoModeItem> list;
    }
}
