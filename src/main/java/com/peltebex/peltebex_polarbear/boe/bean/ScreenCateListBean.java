/*
 * Response wrapper; data holds the list of filter categories.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * boe挑选 筛选类型
 */

public class ScreenCateListBean extends BaseHaloBean {
    public ScreenCateListData data;
}
