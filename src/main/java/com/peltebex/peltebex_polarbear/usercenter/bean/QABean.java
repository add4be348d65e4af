/*
 * Response wrapper whose data holds the Q&A category list.
 */
package com.peltebex.peltebex_polarbear.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class QABean extends BaseHaloBean {
    public QAData data;
}
