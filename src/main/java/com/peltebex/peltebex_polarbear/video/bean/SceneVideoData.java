/*
 * Holds a list of SceneVideoItem entries together with an int total, as one serializable payload.
 */
package com.peltebex.peltebex_polarbear.video.bean;

import java.io.Serializable;
import java.util.List;

public class SceneVideoData implements Serializable {
    public List<SceneVideoItem> list;
    public int total;
}
