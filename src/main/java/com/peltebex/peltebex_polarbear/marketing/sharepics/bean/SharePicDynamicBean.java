/*
 * Response bean whose data field carries a SharePicDynamicBeanData payload.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class SharePicDynamicBean extends BaseHaloBean {

    public SharePicDynamicBeanData data;

}
