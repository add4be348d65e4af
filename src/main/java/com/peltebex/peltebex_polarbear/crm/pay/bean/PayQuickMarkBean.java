/*
 * Response bean whose nested data carries only a pay_url string, which callers read through the
 * data field.
 */
package com.peltebex.peltebex_polarbear.crm.pay.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class PayQuickMarkBean extends BaseHaloBean {
    public PayQuickMarkData data;

    public class PayQuickMarkData implements Serializable {
        public String pay_url;
    }
}
