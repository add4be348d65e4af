/*
 * The added page arrives in data, next to BaseHaloBean's iRet and info.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The page just added.
 */
public class AddPageBean extends BaseHaloBean {
    public com.peltebex.invitation_card.bean.CardV2PageBean data;
}
