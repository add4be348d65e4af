/*
 * Serializable summary of one video that holds only its id, cover string and title.
 */
package com.peltebex.peltebex_polarbear.video.bean;

import java.io.Serializable;

public class SceneVideoItem implements Serializable {
    public String id;
    public String video_cover;
    public String title;
}
