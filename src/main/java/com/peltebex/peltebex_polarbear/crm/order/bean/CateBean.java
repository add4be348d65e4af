/*
 * Response wrapper extending BaseHaloBean whose payload is a CateData.
 */
package com.peltebex.peltebex_polarbear.crm.order.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 配件列表
 */

public class CateBean extends BaseHaloBean {
    public CateData data;
}
