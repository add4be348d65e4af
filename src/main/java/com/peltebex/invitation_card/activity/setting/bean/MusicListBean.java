/*
 * Response wrapper whose data field holds one page of music entries.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import java.io.Serializable;

/**
 * One page of music.
 */
public class MusicListBean extends BaseHaloBean {
    public MusicListData data;
}
