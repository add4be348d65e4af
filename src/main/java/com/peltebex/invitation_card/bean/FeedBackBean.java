package com.peltebex.invitation_card.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The answer to a sent feedback or reply.
 */
public class FeedBackBean extends BaseHaloBean {

}
