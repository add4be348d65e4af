/*
 * Deprecated wrapper whose data holds an ungrouped list of FaceSaleItem entries.
 */
package com.peltebex.peltebex_polarbear.crm.follow.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

/**
 * 接待销售数据
 *
 * @see FaceSaleBeanV2
 */
@Deprecated
public class FaceSaleBean extends BaseHaloBean implements Serializable {
    public FaceSaleData data;
}
