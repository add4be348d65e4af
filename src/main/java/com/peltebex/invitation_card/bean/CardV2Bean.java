/*
 * Response wrapper whose data field holds one full card.
 */
package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * A card.
 */
public class CardV2Bean extends BaseHaloBean {
    public CardV2Data data;
}
