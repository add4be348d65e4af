/*
 * Response bean whose data holds a single status string, in addition to whatever BaseHaloBean
 * declares.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class PayCheckBean extends BaseHaloBean {
    public PayCheckBeanData data;

    public class PayCheckBeanData implements Serializable {
        public String status;
    }
}
