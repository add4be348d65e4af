package com.peltebex.peltebex_polarbear.boe.video.bean;

/**
 * The last play position of one video address, as VideoProgressStore keeps it.
 */
public class VideoProgressBean {
    public String url;
    public int progress;

    public VideoProgressBean(String url, int progress) {
        this.url = url;
        this.progress = progress;
    }
}
