/*
 * Serializable plain string fields for one video: id, title, content, video source and cover.
 */
package com.peltebex.peltebex_polarbear.video.bean;

import java.io.Serializable;

public class SceneVideoDetailData implements Serializable {
    public String id;
    public String title;
    public String content;
    public String video_src;
    public String video_cover;
}
