/*
 * Response bean carrying a single SharePicsItem as its data payload.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class SharePicsDetailBean extends BaseHaloBean {
    public SharePicsItem data;
}
