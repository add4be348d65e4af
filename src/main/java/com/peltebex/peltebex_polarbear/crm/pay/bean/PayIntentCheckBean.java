/*
 * Response bean whose data holds a code and msg pair; its nested PayCheckBeanData is a separate
 * type from PayCheckBean's class of the same name.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class PayIntentCheckBean extends BaseHaloBean {
    public PayCheckBeanData data;

    public class PayCheckBeanData implements Serializable {
        public String code;
        public String msg;
    }
}
