/*
 * Response wrapper; data holds the list of process entries.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 婚礼详细流程
 */

public class WeddingBanquetListBean extends BaseHaloBean {
    public WeddingBanquetListData data;
}
