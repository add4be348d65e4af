package com.peltebex.invitation_card.activity.edit.bean.add;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The answer to showing or hiding the last page.
 */
public class CardPageControlBean extends BaseHaloBean {

}
