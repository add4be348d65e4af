/*
 * Response wrapper whose data holds the list of titled sections.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

/**
 * boe首页数据
 */
public class BoeBean extends BaseHaloBean {

    public List<BoeData> data;
}
