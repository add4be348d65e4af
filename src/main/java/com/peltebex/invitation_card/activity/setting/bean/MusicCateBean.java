/*
 * Response wrapper whose data field holds the music category list.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * The music categories.
 */
public class MusicCateBean extends BaseHaloBean {
    public MusicCateData data;
}
