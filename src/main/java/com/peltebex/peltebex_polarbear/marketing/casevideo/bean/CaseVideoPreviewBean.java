/*
 * Response bean whose data is a single BaseCaseVideoItem.
 */
package com.peltebex.peltebex_polarbear.marketing.casevideo.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CaseVideoPreviewBean extends BaseHaloBean {

    public BaseCaseVideoItem data;
}
