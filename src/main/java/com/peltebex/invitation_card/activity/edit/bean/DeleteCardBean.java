package com.peltebex.invitation_card.activity.edit.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The answer to a page deletion.
 */
public class DeleteCardBean extends BaseHaloBean {

}
