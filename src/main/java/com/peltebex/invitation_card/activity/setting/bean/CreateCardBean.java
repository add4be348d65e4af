/*
 * Response wrapper for a newly made card; its nested Data carries only the new card's id.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The card just made.
 */
public class CreateCardBean extends BaseHaloBean {
    public Data data;

    public static class Data implements Serializable {
        public String id;
    }
}
