package com.peltebex.peltebex_polarbear.boe.video.bean;

import java.io.Serializable;

/**
 * One playable case video: its title, address and cover. Passed between screens in intents.
 */
public class VideoItem implements Serializable {
    public String title;
    public String url;
    public String cover;

    public VideoItem(String title) {
        this.title = title;
    }
}
