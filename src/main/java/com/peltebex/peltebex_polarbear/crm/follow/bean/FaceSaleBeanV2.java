/*
 * BaseHaloBean subclass whose data holds sales staff grouped by pinyin.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class FaceSaleBeanV2 extends BaseHaloBean {
    public FaceSaleDataV2 data;
}
