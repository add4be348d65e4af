/*
 * Extends BaseHaloBean and carries one SceneVideoDetailData payload that describes a single video.
 */
package com.peltebex.peltebex_polarbear.video.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class SceneVideoDetailBean extends BaseHaloBean implements Serializable {
    public SceneVideoDetailData data;
}
