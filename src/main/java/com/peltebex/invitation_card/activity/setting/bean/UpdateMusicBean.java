package com.peltebex.invitation_card.activity.setting.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The answer to a music change.
 */
public class UpdateMusicBean extends BaseHaloBean {

}
