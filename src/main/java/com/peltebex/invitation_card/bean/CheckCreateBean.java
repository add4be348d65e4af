package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * Whether another card may be made.
 */
public class CheckCreateBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public String ret;
    }
}
