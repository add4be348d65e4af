/*
 * Response wrapper for a details change; the nested EditCardData returns the couple's names, date,
 * time, lunar date and address as plain strings.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The answer to a details change.
 */
public class EditCardBean extends BaseHaloBean {
    public EditCardData data;

    public static class EditCardData implements Serializable {
        public String groom;
        public String bride;
        public String date;
        public String datetime;
        public String lunar;
        public String address;
    }
}
