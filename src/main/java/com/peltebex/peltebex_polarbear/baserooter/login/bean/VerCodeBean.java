/*
 * Response bean extending BaseHaloBean whose data payload holds a single code string.
 */
package com.peltebex.peltebex_polarbear.baserooter.login.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class VerCodeBean extends BaseHaloBean {
    public VerCodeData data;

    public class VerCodeData implements Serializable {
        public String code;
    }
}
