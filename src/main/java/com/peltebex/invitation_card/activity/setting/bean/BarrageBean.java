/*
 * Response wrapper whose nested Data holds the barrage switch state as one boolean status.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The blessing barrage switch.
 */
public class BarrageBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public boolean status;
    }
}
