/*
 * Extends BaseHaloBean and carries one SceneVideoData payload, which holds a list of video items
 * and a total.
 */
package com.peltebex.peltebex_polarbear.video.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class SceneVideoBean extends BaseHaloBean implements Serializable {
    public SceneVideoData data;
}
